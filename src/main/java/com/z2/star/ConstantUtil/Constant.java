package com.z2.star.ConstantUtil;

import com.z2.star.ObjectUtil.GlobalObject;

public class Constant {

    //Selection that Viewer shows
    public static GlobalObject globalObject;

    //Wallpaper server, on this machine; each CONNECTION's path is added to it
    public static String SERVER_URL = "http://localhost:8080/";

    public enum DataType {
        TRENDING
    }

    public enum CONNECTION_TYPE {
        UI
    }

    public enum CONNECTION {
        TRENDING_PHOTOS_URL("trending/photos"),
        TRENDING_VIDEO_URL("trending/videos");

        private final String path;

        CONNECTION(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    public static class Credentials {
        public static boolean isAdmobBannerAds = true;
        public static String ADMOB_TEST_DEVICE_ID = "STAR_TEST_DEVICE";
        public static String REWARDED_VIDEO_ADS = "star-rewarded-video";
        //A native ad row goes before every nativeAdInterval-th wallpaper of a page
        public static int nativeAdInterval = 6;
        public static boolean isFbNativeAds = true;
        //Every lockedInterval-th wallpaper of a page is locked
        public static int lockedInterval = 4;
    }
}
