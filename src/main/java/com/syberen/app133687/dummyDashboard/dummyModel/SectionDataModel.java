/*
 * Plain holder for one section's header and six typed item lists. Each setter keeps the caller's
 * list object itself rather than a copy, so later changes the caller makes to that list show here.
 */
package com.syberen.app133687.dummyDashboard.dummyModel;

import java.util.ArrayList;

/**
 * One dashboard section of the dummy dashboard with its item lists.
 */
public class SectionDataModel {
    private String headerTitle;
    private ArrayList<CatModel> catItemsSection;
    private ArrayList<SaleModel> saletemsSection;
    private ArrayList<RecentlyModelDb> recentlytemsSection;
    private ArrayList<FeatureModel> featuretemsSection;
    private ArrayList<CartModel> carttemsSection;
    /**
     * headerTitle and newlytemsSection are the only fields with getters; the other lists can only
     * be set.
     */
    private ArrayList<NewlyModel> newlytemsSection;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    /**
     * Whatever is passed in, null included, is stored as it is.
     */
    public void setCatItemsSection(ArrayList<CatModel> items) {
        catItemsSection = items;
    }

    public void setSaletemsSection(ArrayList<SaleModel> items) {
        saletemsSection = items;
    }

    public void setRecentlytemsSection(ArrayList<RecentlyModelDb> items) {
        recentlytemsSection = items;
    }

    public void setFeaturetemsSection(ArrayList<FeatureModel> items) {
        featuretemsSection = items;
    }

    public void setCarttemsSection(ArrayList<CartModel> items) {
        carttemsSection = items;
    }

    public ArrayList<NewlyModel> getNewlytemsSection() {
        return newlytemsSection;
    }

    public void setNewlytemsSection(ArrayList<NewlyModel> items) {
        newlytemsSection = items;
    }
}
