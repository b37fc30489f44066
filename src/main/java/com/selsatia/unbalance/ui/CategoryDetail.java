package com.selsatia.unbalance.ui;

/**
 * One category of 24 levels, known by its code: inception, illusion, gates, linesone or linestwo.
 */
public class CategoryDetail {
    private final String categoryCode;

    public CategoryDetail(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryCode() {
        return categoryCode;
    }
}
