/*
 * Carries one page of categories together with the total page count, and travels between Android
 * components as a Parcelable. The Parcel constructor reads the list and then the count, mirroring
 * writeToParcel's order; CREATOR is what the platform calls to rebuild instances and arrays.
 */
package com.brilalor.gameguide.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page of categories. The server sends no categories for a page past the last one.
 */
public class CategoriesList implements Parcelable {

    public ArrayList<GuideCategory> categories;
    public int totalPages;

    protected CategoriesList(Parcel in) {
        // Reading in another order than writeToParcel would take the list's bytes for the count.
        categories = in.createTypedArrayList(GuideCategory.CREATOR);
        totalPages = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(categories);
        dest.writeInt(totalPages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoriesList> CREATOR = new Creator<CategoriesList>() {
        @Override
        public CategoriesList createFromParcel(Parcel in) {
            return new CategoriesList(in);
        }

        @Override
        public CategoriesList[] newArray(int size) {
            return new CategoriesList[size];
        }
    };
}
