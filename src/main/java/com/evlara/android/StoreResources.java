/*
 * Integer ids for views that are created in code, so the wall can find each view again with
 * findViewById after building it.
 */
package com.evlara.android;

/**
 * The wall's views are built in code (StoreLayoutFactory); these are their ids.
 */
public class StoreResources {

    /**
     * Values run consecutively from 0x00ad0001 to 0x00ad0010 and must stay distinct, because
     * findViewById returns the first view with a matching id and a duplicate would hand back the
     * wrong view.
     */
    public static class ViewIds {
        public static final int toolbar = 0x00ad0001;
        public static final int toolbarTitle = 0x00ad0002;
        public static final int toolbarClose = 0x00ad0003;
        public static final int bannerFrame = 0x00ad0004;
        public static final int headerLayout = 0x00ad0005;
        public static final int bannerWrapper = 0x00ad0006;
        public static final int bannerContainer = 0x00ad0007;
        public static final int bannerClickArea = 0x00ad0008;
        public static final int featuredList = 0x00ad0009;
        public static final int moreBar = 0x00ad000a;
        public static final int adList = 0x00ad000b;
        public static final int emptyView = 0x00ad000c;
        public static final int backButton = 0x00ad000d;
        public static final int itemIcon = 0x00ad000e;
        public static final int itemTitle = 0x00ad000f;
        public static final int itemDescription = 0x00ad0010;
    }
}
