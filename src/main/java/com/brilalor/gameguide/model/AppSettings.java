package com.brilalor.gameguide.model;

import java.util.ArrayList;

/**
 * Settings that the server gives the app.
 */
public class AppSettings {

    public ArrayList<ContentBanner> contentBanners;
}
