/*
 * Shows a carousel of game icons and, for the entry at mShowingCurrentPosition, its description,
 * title and a locally stored image or looping video. The position changes when an icon is tapped
 * or when a scroll comes to rest, and each change calls showPicOrVideo to refresh the panel. Media
 * file paths are read from SharedPreUtil under the item's show key, and a missing file clears that
 * key. The open button starts a browser for the item's http address. Back is ignored while the
 * close button is hidden.
 */
package com.DraleVik.module.user.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.DraleVik.common.JoyApplication;
import com.DraleVik.module.BaseActivity;
import com.DraleVik.remote.bean.MoreGameItem;
import com.DraleVik.util2.ActivityStack;
import com.DraleVik.util2.CommonUtils;
import com.DraleVik.util2.MoreGameManager;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.SharedPreUtil;
import com.DraleVik.util2.ToastUtil;
import com.DraleVik.wight.recyclerview.CarouselLayoutManager;
import com.DraleVik.wight.recyclerview.MoreGameAdapter;
import com.DraleVik.wight.recyclerview.ScrollHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

//游戏中心界面
public class MoreGameActivity extends BaseActivity implements View.OnClickListener {
    //更多游戏的简介
    private TextView mTvContentDescription;
    //更多游戏名
    private TextView mTvTitle;
    //打开下载
    private TextView mTvOpenToDownLoad;
    //展示的资源：图片或者视频
    private ImageView mIvShowResource;
    //用来展示视频
    private VideoView mVideoView;
    //关闭
    private ImageView mIvClose;
    //RecyclerView
    private RecyclerView mRecyclerView;
    //视频是否在播放
    private boolean isVideoTypePlaying = false;
    //RecyclerView 布局管理
    private CarouselLayoutManager mCarouselLayoutManager;
    //RecyclerView 加载数据源
    private List<MoreGameItem> mMoreGameItemList = new ArrayList<>();
    //当前显示位置
    private int mShowingCurrentPosition = 0;
    public static final String ICON_LIST = "icon_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化
        ActivityStack.push(this);
        // Carousel positions are used directly as indexes into this list, so the icon list from
        // getIconPaths needs the same order and no more entries than this list.
        mMoreGameItemList = MoreGameManager.getInstance(this).getItems();
        mVideoView = findViewById(ResourceUtils.getIdResId(this, "id_more_game_video"));
        mTvContentDescription = findViewById(ResourceUtils.getIdResId(this, "id_more_game_description"));
        mTvTitle = findViewById(ResourceUtils.getIdResId(this, "id_more_game_title"));
        mTvOpenToDownLoad = findViewById(ResourceUtils.getIdResId(this, "id_more_game_open"));
        mTvOpenToDownLoad.setOnClickListener(this);
        mIvClose = findViewById(ResourceUtils.getIdResId(this, "id_more_game_close"));
        mIvShowResource = findViewById(ResourceUtils.getIdResId(this, "id_more_game_picture"));
        mRecyclerView = findViewById(ResourceUtils.getIdResId(getApplicationContext(), "id_more_game_recyclerView"));

        //关闭界面
        mIvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //recyclerView 初始化分页
        List<String> list = MoreGameManager.getInstance(this).getIconPaths();
        // With no icon paths, the adapter and scroll listener are never set and showPicOrVideo is
        // never called, so the panel stays empty and mCarouselLayoutManager stays null.
        if (list != null && list.size() > 0) {
            setDataToRecyclerView(list);
        }
    }


    //RecyclerViewCreate
    private void setDataToRecyclerView(List<String> list) {
        // 80 dp is converted to pixels for the current screen density, e.g. 160 px at density 2.0,
        // before it is passed to the layout manager.
        mCarouselLayoutManager = new CarouselLayoutManager(this, CommonUtils.dpToPx(this, 80.0f));
        // 设置切换速度
        mCarouselLayoutManager.setMoveSpeed(0.6f);
        // 初始化 recyclerView 加载数据
        MoreGameAdapter adapter = new MoreGameAdapter(list);
        adapter.setOnItemClickListener(new MoreGameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The scroll runs even when the tapped item is already shown; only the panel
                // refresh is skipped.
                ScrollHelper.smoothScrollToTargetView(mRecyclerView, view);
                // 如果点击的是当前显示的item位置，不触发状态改变
                if (position == mShowingCurrentPosition) {
                    return;
                }
                // 更新当前显示的item位置
                mShowingCurrentPosition = position;
                showPicOrVideo();
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(mCarouselLayoutManager);
        // The listener updates mShowingCurrentPosition when scrolling stops, so both a swipe and a
        // tap end in showPicOrVideo.
        mRecyclerView.addOnScrollListener(new OnScrollStateChangedListener(MoreGameActivity.this));
        // Fills the panel for the starting position, 0 on first creation.
        showPicOrVideo();
    }

    @Keep
    public class OnScrollStateChangedListener extends RecyclerView.OnScrollListener {

        private WeakReference<Activity> mActivityWeakReference;

        public OnScrollStateChangedListener(Activity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // When scrolling stops, the last completely visible item becomes the shown
                    // one; if that is unchanged, the refresh is skipped.
                    int currentItemPos = mCarouselLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (mShowingCurrentPosition == currentItemPos) {
                        return;
                    }
                    mShowingCurrentPosition = currentItemPos;
                    showPicOrVideo();
                    break;
            }
        }
    }

    //回调事件，打开
    @Override
    public void onClick(View v) {

        if (mMoreGameItemList == null || mMoreGameItemList.size() <= 0) {
            return;
        }
        // The currently shown position indexes the list, so the button acts on whatever the panel
        // displays.
        MoreGameItem item = mMoreGameItemList.get(mShowingCurrentPosition);
        if (item == null){
            return;
        }

        String url = item.getAddressAnd();
        if (!TextUtils.isEmpty(url)) {
            // The "http" prefix also matches "https" addresses; any other non-empty value is shown
            // as toast text rather than opened.
            if (url.startsWith("http")){
                // 用浏览器打开下载地址
                Uri uri = Uri.parse(url);
                Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(mIntent);
            } else {
                ToastUtil.showToast(this,url);
            }
        } else {
            ToastUtil.showToast(this, "暂无下载");
        }
    }

    public void showPicOrVideo() {
        if (mMoreGameItemList == null || mMoreGameItemList.size() <= 0) return;

        //获取当前需要展示内容 Videos
        MoreGameItem item = mMoreGameItemList.get(mShowingCurrentPosition);
        if (item == null) return;

        // A close value of 0 shows the close button; any other value hides it, and onKeyDown then
        // ignores back.
        if (item.getClose() == 0){
            mIvClose.setVisibility(View.VISIBLE);
        }else {
            mIvClose.setVisibility(View.GONE);
        }

        String description = item.getContent();
        // An empty description or title leaves the previous item's text in place.
        if (!TextUtils.isEmpty(description)) {
            mTvContentDescription.setText(description);
        }

        String title = item.getName();
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }

        //资源路径
        String resourceKey = item.getShow();
        // A null show key returns after the text update, leaving the previous media and download
        // button state unchanged.
        if (resourceKey == null) return;

        String path = SharedPreUtil.getString(getApplicationContext(), resourceKey, "");
        // An empty stored path means the file is not yet available locally. Both media views are
        // hidden and the download button is left as it was.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showToast(this, "文件正在加载中，请稍后再试");
            mVideoView.setVisibility(View.GONE);
            mIvShowResource.setVisibility(View.GONE);
        } else {
            MoreGameItem.MoreGameItemType type = item.getItemType();
            //是否显示下载按钮
            updateDownLoadButton(item);
            //如果是视频
            if (type == MoreGameItem.MoreGameItemType.VIDEO_TYPE) {
                File file = new File(path);
                // A missing video file clears the stored path, so the next visit takes the "still
                // loading" branch. The media views are left as they were on this return.
                if (!file.exists()) {
                    SharedPreUtil.putString(getApplicationContext(), resourceKey, "");
                    ToastUtil.showToast(this, "视频文件不存在");
                    return;
                }
                mIvShowResource.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse(path);
                // Restarting on completion makes the video loop.
                mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mVideoView.start();
                    }
                });
                //播放失败
                mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false leaves the error to VideoView's own handling.
                        return false;
                    }
                });
                //播放视频
                mVideoView.setVideoURI(uri);
                mVideoView.start();
                // Lets onResume restart and onStop pause playback only when the shown item is a
                // video.
                isVideoTypePlaying = true;
            } else {//显示图片
                if (mVideoView != null && mVideoView.isPlaying()) {
                    mVideoView.pause();
                }
                Bitmap bitmap = getLocalBitmap(resourceKey, path);
                // A null bitmap, from a missing file or data that cannot be decoded, leaves the
                // previous image and view visibility unchanged.
                if (bitmap != null){
                    mIvShowResource.setImageBitmap(bitmap);
                    mIvShowResource.setVisibility(View.VISIBLE);
                    mVideoView.setVisibility(View.GONE);
                }
                isVideoTypePlaying = false;
            }
        }
    }

    private void updateDownLoadButton(MoreGameItem item) {
        if (item != null) {
            String url = item.getAddressAnd();
            if (TextUtils.isEmpty(url)) {
                mTvOpenToDownLoad.setVisibility(View.GONE);
            } else {
                mTvOpenToDownLoad.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Decodes the file at path into a bitmap. If the file is not found and key is non-empty, the
     * stored path under key is cleared so it is treated as not yet loaded next time. Other I/O
     * errors just return null.
     */
    public static Bitmap getLocalBitmap(String key, String path) {
        try (FileInputStream fis = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(fis);  //把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            if (!TextUtils.isEmpty(key)) {
                SharedPreUtil.putString(JoyApplication.getAppContext().getApplicationContext(), key, "");
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public int getContentViewId(){
        String layoutName = "joy_activity_more_game";
        // In landscape the name gets a suffix, e.g. "joy_activity_more_game_landscape", and the
        // layout is looked up by that name.
        if (!JoyApplication.isPortraitOrientation()) {
            layoutName += "_landscape";
        }
        return ResourceUtils.getResourceId(this, layoutName, "layout");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //请求获取当前焦点
        mRecyclerView.setFocusable(true);
        mRecyclerView.setFocusableInTouchMode(true);
        // Playback is resumed only when the shown item is a video; pictures need nothing here.
        if (isVideoTypePlaying) {
            if (mVideoView != null) {
                mVideoView.start();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses only a video that is actually playing, so the flag stays true and onResume
        // restarts it.
        if (isVideoTypePlaying) {
            if (mVideoView != null && mVideoView.isPlaying()) {
                mVideoView.pause();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    @Keep
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the close button is hidden. Otherwise the activity finishes and
        // the event still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIvClose.getVisibility() != View.VISIBLE) return true;
            finish();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
