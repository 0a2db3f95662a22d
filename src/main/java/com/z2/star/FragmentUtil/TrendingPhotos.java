/*
 * Shows the trending photo list in a three-column grid, fills it from one server request and puts
 * locked entries behind a rewarded video ad. When the view is created, initUI seeds the list with
 * a loader row and attaches the span lookup, scroll listener and adapter. It then sends the
 * request, and onSuccess or onError replaces the loader with wallpapers or an empty-state row.
 * Tapping an unlocked entry stores the position and list in Constant.globalObject and opens
 * Viewer. Tapping a locked one records itemPosition and loads the ad, whose callbacks then open
 * Viewer. objectArrayList is the adapter's backing data, so list changes are followed by a notify
 * call on the adapter.
 */
package com.z2.star.FragmentUtil;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.z2.star.ActivityUtil.Viewer;
import com.z2.star.AdapterUtil.TrendingAdapter;
import com.z2.star.ConstantUtil.Constant;
import com.z2.star.InterfaceUtil.ConnectionCallback;
import com.z2.star.ManagementUtil.Management;
import com.z2.star.ObjectUtil.EmptyObject;
import com.z2.star.ObjectUtil.GlobalObject;
import com.z2.star.ObjectUtil.InternetObject;
import com.z2.star.ObjectUtil.NativeAdObject;
import com.z2.star.ObjectUtil.ProgressObject;
import com.z2.star.ObjectUtil.RequestObject;
import com.z2.star.ObjectUtil.WallpaperObject;
import com.z2.star.R;
import com.z2.star.Utility.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendingPhotos extends Fragment implements ConnectionCallback, RewardedVideoAdListener {

    //trending list
    private ArrayList<Object> objectArrayList = new ArrayList<>();
    /**
     * Built in initUI over objectArrayList; its selectWallpaper override is where every tap on a
     * grid cell arrives.
     */
    private TrendingAdapter trendingAdapter;
    private RecyclerView recyclerViewTrending;
    /**
     * Kept as a field so the scroll listener can read the item count and last visible position
     * from it.
     */
    private GridLayoutManager gridLayoutManager;

    //management
    private Management management;

    //Reward ads
    private RewardedVideoAd mRewardedVideoAd;

    //Scroll
    private boolean loading = false;
    /**
     * With a threshold of 5, a list of 30 items sets loading once the last visible position
     * reaches 25, because 30 <= 25 + 5.
     */
    private int totalItemCount, lastVisibleItem, visibleThreshold = 5;
    /**
     * Next-page address taken from the latest successful response; here it is only logged.
     */
    private String nextPageUrl;

    /**
     * Position of the locked entry that started the rewarded ad, read back later by the ad
     * callbacks.
     */
    private int itemPosition;
    /**
     * Set by onRewarded; onRewardedVideoAdClosed opens Viewer only when it is true.
     */
    private boolean isRewardedCompleted = false;

    //TAG
    private String TAG = TrendingPhotos.class.getName();

    /**
     * Empty public constructor so the fragment framework can re-create the fragment.
     */
    public TrendingPhotos() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout params from the container are not applied to
        // the root view.
        return inflater.inflate(R.layout.activity_trending, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI runs first because it creates the list and adapter that the request callbacks
        // notify; the rewarded ad is prepared last and is only needed once a locked entry is
        // tapped.
        initUI(view);
        initAD(view);
        initRewardVideoAds();
    }

    private void initUI(View view) {

        management = new Management(getActivity());

        //Add Loader
        objectArrayList.clear();
        // A single ProgressObject is the only row, so the grid shows a loader until a server
        // callback replaces the list.
        objectArrayList.add(new ProgressObject());

        gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
        flexboxLayoutManager.setFlexDirection(FlexDirection.COLUMN);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Loader, empty, no-internet and native-ad rows take all 3 spans, filling a whole
                // row; any other item, such as a wallpaper, takes 1, so three wallpapers share a
                // row.
                if (objectArrayList.get(position) instanceof EmptyObject) return 3;
                else if (objectArrayList.get(position) instanceof InternetObject) return 3;
                else if (objectArrayList.get(position) instanceof ProgressObject) return 3;
                else if (objectArrayList.get(position) instanceof NativeAdObject) return 3;
                else
                    return 1;
            }
        });

        recyclerViewTrending = view.findViewById(R.id.recycler_view_trending);
        recyclerViewTrending.setLayoutManager(gridLayoutManager);
        recyclerViewTrending.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = gridLayoutManager.getItemCount();
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                // Once the last visible position is within 5 of the end, loading flips to true and
                // stays true until onSuccess resets it.
                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    loading = true;
                }
            }
        });

        trendingAdapter = new TrendingAdapter(getActivity(), objectArrayList) {
            @Override
            public void selectWallpaper(boolean isLocked, int position) {
                Utility.Logger(TAG, "Status : " + position + " : is locked = " + isLocked);
                // Unlocked entries open Viewer at once; locked ones remember the position and
                // request a rewarded ad, whose callbacks open Viewer later.
                if(!isLocked) {
                    // Viewer is handed its data through the static Constant.globalObject, so this
                    // must be set before startActivity.
                    Constant.globalObject = new GlobalObject().setPosition(position).setDataType(Constant.DataType.TRENDING).setObjectArrayList(objectArrayList);
                    Intent intent = new Intent(getActivity(),Viewer.class);
                    startActivity(intent);
                }
                else {
                    itemPosition = position;
                    loadRewardedVideoAd();
                }
            }
        };
        recyclerViewTrending.setAdapter(trendingAdapter);
        // Sent only after the adapter is attached, so the success or error callback can notify it;
        // this fragment is the callback target.
        management.sendRequestToServer(new RequestObject().setJson(getJson()).setConnectionType(Constant.CONNECTION_TYPE.UI).setConnection(Constant.CONNECTION.TRENDING_PHOTOS_URL).setConnectionCallback(TrendingPhotos.this));
    }

    /**
     * Builds the request body {"functionality":"trending_photos"}; on a fresh object, accumulate
     * simply sets the key.
     */
    private String getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("functionality", "trending_photos");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        Utility.Logger("JSON", json);
        return json;
    }

    private void initAD(View view) {
        // The banner is made visible and loaded only when banner ads are enabled; otherwise the
        // view keeps its layout visibility.
        if (Constant.Credentials.isAdmobBannerAds) {
            AdView mAdView = view.findViewById(R.id.adView);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(Constant.Credentials.ADMOB_TEST_DEVICE_ID)
                    .build();
            mAdView.loadAd(adRequest);
        }
    }

    private void initRewardVideoAds() {
        // One rewarded ad instance per fragment, with this fragment receiving all of its
        // callbacks.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    private void loadRewardedVideoAd() {
        if(mRewardedVideoAd == null) return;
        // Loading does not show the ad; onRewardedVideoAdLoaded shows it once it is ready.
        mRewardedVideoAd.loadAd(Constant.Credentials.REWARDED_VIDEO_ADS, new AdRequest.Builder().build());
    }

    @Override
    public void onSuccess(Object response, RequestObject requestObject) {
        // A null response leaves the list, loader included, unchanged.
        if (response != null) {
            if (requestObject.isFirstRequest()) {
                objectArrayList.clear();
            }
            loading = false;
            // The list is cleared on every response, so each response replaces the earlier rows
            // rather than appending to them.
            objectArrayList.clear();
            WallpaperObject wallpaperObject = (WallpaperObject) response;
            nextPageUrl = wallpaperObject.getNextPage();
            Utility.Logger(TAG, "Next Page Url : " + nextPageUrl);
            for(int i = 0 ; i<wallpaperObject.getWallpaperList().size() ; i++){
                // With nativeAdInterval 6, an ad row goes before wallpapers 6 and 12, so 13
                // wallpapers give 15 rows; index 0 never gets an ad before it.
                if (i != 0 && i % Constant.Credentials.nativeAdInterval == 0 && Constant.Credentials.isFbNativeAds) {
                    objectArrayList.add(new NativeAdObject());
                }
                // Utility.isLocked decides by list index alone, and locked wallpapers are flagged
                // before they are added.
                if(Utility.isLocked(i)) objectArrayList.add(wallpaperObject.getWallpaperList().get(i).setLocked(true));
                else objectArrayList.add(wallpaperObject.getWallpaperList().get(i));
            }
            // An empty wallpaper list leaves no rows, so a single EmptyObject with the no-photo
            // texts and icon is shown instead.
            if (objectArrayList.size() <= 0)
                objectArrayList.add(new EmptyObject().setTitle(Utility.getStringFromRes(getActivity(), R.string.no_photo)).setDescription(Utility.getStringFromRes(getActivity(), R.string.no_photo_tagline)).setPlaceHolderIcon(R.drawable.em_no_image));
            trendingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String message, RequestObject requestObject) {
        // Any error discards the current rows, loader included, and leaves only the no-photo empty
        // row.
        objectArrayList.clear();
        if (objectArrayList.size() <= 0) objectArrayList.add(new EmptyObject().setTitle(Utility.getStringFromRes(getActivity(), R.string.no_photo)).setDescription(Utility.getStringFromRes(getActivity(), R.string.no_photo_tagline)).setPlaceHolderIcon(R.drawable.em_no_image));
        trendingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Utility.Logger(TAG,"Status : onRewardedVideoAdLoaded");
        // Shows the ad as soon as it is ready, so a tap on a locked entry leads straight into the
        // video.
        if(mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Utility.Logger(TAG,"Status : onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Utility.Logger(TAG,"Status : onRewardedVideoStarteds");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Utility.Logger(TAG,"Status : onRewardedVideoAdClosed");
        // Only after onRewarded has fired: the stored entry is unlocked, its cell redrawn and
        // Viewer opened at that position with the TRENDING data type.
        if(isRewardedCompleted) {
            Constant.globalObject = new GlobalObject().setPosition(itemPosition).setDataType(Constant.DataType.TRENDING).setObjectArrayList(objectArrayList);
            ((WallpaperObject)objectArrayList.get(itemPosition)).setLocked(false);
            trendingAdapter.notifyItemChanged(itemPosition);
            startActivity(new Intent(getActivity(),Viewer.class));
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Marks the reward as earned; the flag is read when the ad closes.
        isRewardedCompleted = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // If the ad cannot load, Viewer still opens at itemPosition, without the TRENDING data
        // type and with the entry still marked locked.
        Constant.globalObject = new GlobalObject().setPosition(itemPosition).setObjectArrayList(objectArrayList);
        startActivity(new Intent(getActivity(),Viewer.class));
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onPause() {
        // Lifecycle calls are forwarded to the ad; the null check covers calls that arrive before
        // onViewCreated has created it.
        if(mRewardedVideoAd != null) mRewardedVideoAd.pause(getActivity());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(mRewardedVideoAd != null) mRewardedVideoAd.destroy(getActivity());
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if(mRewardedVideoAd != null) mRewardedVideoAd.resume(getActivity());
        super.onResume();
    }
}
