/*
 * Retrofit declarations for paged category lists and for a category's guides, each answering
 * asynchronously through its Callback.
 */
package com.brilalor.gameguide.net.requests;

import com.brilalor.gameguide.model.CategoriesList;
import com.brilalor.gameguide.model.Guide;
import com.brilalor.gameguide.model.VideoGuide;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface CategoriesService {

    // type: ServerConsts' number of a guide type; page: 1-based
    @GET("/categories")
    void getCategories(@Query("type") int type, @Query("page") int page, Callback<CategoriesList> callback);

    /**
     * Same path as getVideoGuides; only the callback type differs, so Gson parses the response
     * into plain guides or into VideoGuides with their duration.
     */
    @GET("/categories/{id}/guides")
    void getGuides(@Path("id") long categoryId, Callback<ArrayList<Guide>> callback);

    @GET("/categories/{id}/guides")
    void getVideoGuides(@Path("id") long categoryId, Callback<ArrayList<VideoGuide>> callback);
}
