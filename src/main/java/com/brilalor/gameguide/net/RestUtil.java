package com.brilalor.gameguide.net;

import com.brilalor.gameguide.R;
import com.brilalor.gameguide.utils.App;

import retrofit.RestAdapter;

/**
 * Makes the REST services of the guides server named by the server_endpoint setting.
 */
public class RestUtil {

    public static <T> T createService(Class<T> service) {
        return new RestAdapter.Builder()
                .setEndpoint(App.getInstance().getString(R.string.server_endpoint))
                .build()
                .create(service);
    }
}
