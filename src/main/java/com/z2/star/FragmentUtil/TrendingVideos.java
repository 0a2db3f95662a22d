/*
 * Lists trending videos in a three-column grid from one server request, and lets the user unlock
 * locked entries by watching a rewarded video ad. initUI seeds the list with a loader row,
 * attaches the grid, scroll listener and adapter, then sends the TRENDING_VIDEO_URL request.
 * onSuccess or onError replaces the loader with entries or a no-video empty row. Taps on unlocked
 * entries pass the position and list through Constant.globalObject and start Viewer. Taps on
 * locked entries store itemPosition and load the ad, whose callbacks finish the flow. Unlike the
 * photo screen, every GlobalObject built here carries no data type.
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

public class TrendingVideos extends Fragment implements ConnectionCallback, RewardedVideoAdListener {

    //trending list
    private ArrayList<Object> objectArrayList = new ArrayList<>();
    /**
     * Adapter over objectArrayList; its selectWallpaper override receives every tap and picks
     * between opening Viewer and loading an ad.
     */
    private TrendingAdapter trendingAdapter;
    private RecyclerView recyclerViewTrending;
    /**
     * Held as a field because the scroll listener queries it for the item count and last visible
     * position.
     */
    private GridLayoutManager gridLayoutManager;

    //management
    private Management management;

    //Reward ads
    private RewardedVideoAd mRewardedVideoAd;

    //Scroll
    private boolean loading = false;
    /**
     * With a threshold of 5 and 20 items, loading turns true once position 15 becomes the last
     * visible one.
     */
    private int totalItemCount, lastVisibleItem, visibleThreshold = 5;
    /**
     * Next-page address from the latest response, logged but not requested here.
     */
    private String nextPageUrl;

    /**
     * Index of the locked entry being unlocked, shared between the tap handler and the ad
     * callbacks.
     */
    private int itemPosition;
    /**
     * Becomes true in onRewarded and gates the unlock in onRewardedVideoAdClosed.
     */
    private boolean isRewardedCompleted = false;

    //TAG
    private String TAG = TrendingVideos.class.getName();

    /**
     * Public no-argument constructor required for the framework to re-create the fragment.
     */
    public TrendingVideos() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so container layout params are not applied to the root.
        return inflater.inflate(R.layout.activity_trending, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list and adapter must exist before the request is sent, so initUI precedes the
        // banner and rewarded ad setup.
        initUI(view);
        initAD(view);
        initRewardVideoAds();
    }

    private void initUI(View view) {

        management = new Management(getActivity());

        //Add Loader
        objectArrayList.clear();
        // The loader row stays alone in the list until a server callback replaces it.
        objectArrayList.add(new ProgressObject());

        gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Full-width rows (loader, empty, no-internet, native ad) use all 3 spans; video
                // entries use 1 each, three per row.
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
                // Within 5 positions of the end, loading is set and stays set until the next
                // onSuccess clears it.
                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    loading = true;
                }
            }
        });

        trendingAdapter = new TrendingAdapter(getActivity(), objectArrayList) {
            @Override
            public void selectWallpaper(boolean isLocked, int position) {
                Utility.Logger(TAG, "Status : " + position + " : is locked = " + isLocked);
                // Unlocked entries go straight to Viewer; locked ones save the position and load a
                // rewarded ad instead.
                if(!isLocked) {
                    // Viewer reads Constant.globalObject, so it is filled before the activity
                    // starts; no data type is set here.
                    Constant.globalObject = new GlobalObject().setPosition(position).setObjectArrayList(objectArrayList);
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
        // Sent last, once the adapter is attached, with this fragment as the callback for the
        // result.
        management.sendRequestToServer(new RequestObject().setJson(getJson()).setConnectionType(Constant.CONNECTION_TYPE.UI).setConnection(Constant.CONNECTION.TRENDING_VIDEO_URL).setConnectionCallback(TrendingVideos.this));
    }

    /**
     * Returns the request body {"functionality":"trending_videos"}.
     */
    private String getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("functionality", "trending_videos");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        Utility.Logger("JSON", json);
        return json;
    }

    private void initAD(View view) {
        // The banner view is shown and loaded only when banner ads are enabled in
        // Constant.Credentials.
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
        // Single rewarded ad instance, with this fragment as its listener.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    private void loadRewardedVideoAd() {
        // Taps that arrive before initRewardVideoAds has run do nothing.
        if(mRewardedVideoAd == null) return;
        mRewardedVideoAd.loadAd(Constant.Credentials.REWARDED_VIDEO_ADS, new AdRequest.Builder().build());
    }

    @Override
    public void onSuccess(Object response, RequestObject requestObject) {
        // A null response leaves the current rows, loader included, in place.
        if (response != null) {
            // Only the first response clears the list; later responses append their rows after the
            // existing ones.
            if (requestObject.isFirstRequest()) {
                objectArrayList.clear();
            }
            loading = false;
            WallpaperObject wallpaperObject = (WallpaperObject) response;
            nextPageUrl = wallpaperObject.getNextPage();
            Utility.Logger(TAG, "Next Page Url : " + nextPageUrl);
            for(int i = 0 ; i<wallpaperObject.getWallpaperList().size() ; i++){
                // Ad spacing restarts with each response, because i counts from 0 within the page:
                // with interval 6, ads go before entries 6 and 12 of that page.
                if (i != 0 && i % Constant.Credentials.nativeAdInterval == 0 && Constant.Credentials.isFbNativeAds) {
                    objectArrayList.add(new NativeAdObject());
                }
                // Lock state depends only on the entry's index within this response.
                if(Utility.isLocked(i)) objectArrayList.add(wallpaperObject.getWallpaperList().get(i).setLocked(true));
                else objectArrayList.add(wallpaperObject.getWallpaperList().get(i));
            }
            // If nothing was added and nothing remained, one no-video empty row is shown.
            if (objectArrayList.size() <= 0)
                objectArrayList.add(new EmptyObject().setTitle(Utility.getStringFromRes(getActivity(), R.string.no_video)).setDescription(Utility.getStringFromRes(getActivity(), R.string.no_video_tagline)).setPlaceHolderIcon(R.drawable.em_no_video));
            trendingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String message, RequestObject requestObject) {
        objectArrayList.clear();
        // Errors drop all rows, loader included, leaving only the no-video empty row.
        if (objectArrayList.size() <= 0) objectArrayList.add(new EmptyObject().setTitle(Utility.getStringFromRes(getActivity(), R.string.no_video)).setDescription(Utility.getStringFromRes(getActivity(), R.string.no_video_tagline)).setPlaceHolderIcon(R.drawable.em_no_video));
        trendingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        // The ad follows the fragment lifecycle; the null check covers calls before the instance
        // exists.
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

    @Override
    public void onRewardedVideoAdLoaded() {
        Utility.Logger(TAG,"Status : onRewardedVideoAdLoaded");
        // The ad is shown as soon as it reports loaded, so the locked tap flows directly into the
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
        // Only when the reward was granted: the saved entry is unlocked, its cell refreshed and
        // Viewer opened at that position.
        if(isRewardedCompleted) {
            Constant.globalObject = new GlobalObject().setPosition(itemPosition).setObjectArrayList(objectArrayList);
            ((WallpaperObject)objectArrayList.get(itemPosition)).setLocked(false);
            trendingAdapter.notifyItemChanged(itemPosition);
            startActivity(new Intent(getActivity(),Viewer.class));
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward is recorded here and acted on when the ad closes.
        isRewardedCompleted = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // When the ad fails to load, Viewer still opens at itemPosition, with the entry still
        // marked locked.
        Constant.globalObject = new GlobalObject().setPosition(itemPosition).setObjectArrayList(objectArrayList);
        startActivity(new Intent(getActivity(),Viewer.class));
    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
