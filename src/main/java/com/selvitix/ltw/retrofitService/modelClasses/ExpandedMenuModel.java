package com.selvitix.ltw.retrofitService.modelClasses;

/**
 * One entry of the two-level side menu. The same object is the header in the header list and the
 * key of its children in the child map, so it keeps the default identity equals and hashCode.
 */
public class ExpandedMenuModel {
    /**
     * The label the menu adapter shows for this entry.
     */
    public String menuName;
}
