/*
 * Shows a paged two-column grid of a user's published videos and lets the owner pick a gallery
 * video to publish. BaseListFragment drives it through createAdapter, getListView and requestPage,
 * which fetches ApiClient.getUserVideoList for userId and parses the JSON through parseResult.
 * When userId is empty or equals the logged-in user's id, the empty view shows an upload button
 * and page 1 gets an upload footer, and both open the gallery picker. The picker returns with code
 * 188. A chosen path starts PublishVideoActivity with code 189, and a successful 189 reloads page
 * 1.
 */
package com.velvarix.leduobao.ui.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.base.BaseListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.ListVideo;
import com.velvarix.leduobao.bean.MoreMeVideoList;
import com.velvarix.leduobao.ui.custom.Divider3ItemDecoration;
import com.velvarix.leduobao.video.VideoPlayActivity;

import lib.permission.PermissionRequester;
import app.config.ApiClient;
import app.config.UserPrefs;
import app.ui.common.PictureImageEngine;
import app.util.ToastUtils2;

import io.reactivex.Observable;

import java.util.List;

@SuppressLint("ValidFragment")
public class MineListVideoFragment extends BaseListFragment<ListVideo.DataBean> {
    public MineListAdapter adapter;
    public RecyclerView recyclerView;
    public String userId;



    /**
     * Returns true after opening the login screen when nobody is logged in, so the caller stops.
     * False means carry on.
     */
    private boolean checkLoginAndRedirect() {
        if (!UserPrefs.getInstance().isLoggedIn()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return true;
        }
        return false;
    }

    /**
     * Requests storage read and write permission first, and the picker opens only when the
     * requester reports it granted; otherwise a toast asks for file permission. The picker allows
     * one video at most 60 seconds long, with preview, and its result comes back to
     * onActivityResult as code 188.
     */
    private void openGalleryPicker() {
        new PermissionRequester(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {

                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo())
                        .loadImageEngine(PictureImageEngine.getInstance())
                        .selectionMode(PictureConfig.SINGLE)
                        .previewVideo(true)
                        .videoMaxSecond(60)
                        .forResult(188);
            } else {
                ToastUtils2.showToast(getActivity(), "请允许文件读写权限");
            }
        });
    }

    /**
     * Stores the id in arguments for initView to read back.
     */
    public static MineListVideoFragment newInstance(String id ) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", id);
        MineListVideoFragment fragment = new MineListVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MeiBaseAdapter<ListVideo.DataBean> createAdapter() {
        adapter = new MineListAdapter(R.layout.likevideo_item, null);
        // Passes the loaded list, the tapped index into it and is_publish set to true.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            MoreMeVideoList moreMeVideoList = new MoreMeVideoList();
            moreMeVideoList.setDataList(adapter.getData());
            Intent intent = new Intent(getContext(), VideoPlayActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("is_publish", true);
            intent.putExtra("moreMeList", moreMeVideoList);
            startActivity(intent);
        });
        return adapter;
    }

    @Override
    public RecyclerView getListView() {
        recyclerView = (RecyclerView) findView(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new Divider3ItemDecoration(getActivity()));
        return recyclerView;
    }

    @Override
    public void initView() {

        View emptyView = inflateEmptyView(R.layout.empty_feed);
        // Without arguments the method returns early, skipping the button setup and
        // super.initView.
        if(getArguments()==null){
            return;
        }
        userId = getArguments().getString("user_id");
        // A null or empty id becomes "", so the equals calls below cannot throw. "" is then
        // handled like the logged-in user's own id.
        if(TextUtils.isEmpty(userId)){
            userId = "";
        }
        TextView emptyTitle = emptyView.findViewById(R.id.emptyTitle);
        emptyTitle.setText("要发布点内容才能配得上视频达人的称号呀~");
        View emptyBtn = emptyView.findViewById(R.id.emptyBtn);
        // For example, userId "" or equal to getUserId() shows the button, and any other id hides
        // it.
        if (userId.equals("")|| userId.equals(UserPrefs.getInstance().getUserId())) {
            emptyBtn.setVisibility(View.VISIBLE);
        } else {
            emptyBtn.setVisibility(View.GONE);
        }
        // The empty button checks login before picking, but the footer link below opens the picker
        // directly.
        emptyBtn.setOnClickListener(v -> {
            if (checkLoginAndRedirect()) {
                return;
            }
            openGalleryPicker();
        });

        super.initView();
    }
    @Override
    public Observable<Result<List<ListVideo.DataBean>>> requestPage(int page) {
        return toResultObservable(ApiClient.getInstance().getUserVideoList(userId, page));
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled; cancelled picks or publishes do nothing.
        if (resultCode == Activity.RESULT_OK) {
            // 188 is the request code of the gallery picker
            if (requestCode == 188) {
                String path = "";
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && !selectList.isEmpty()) {
                    // Below Android 10 the media's getPath is used, and on 10 and later
                    // getAndroidQToPath is used instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        path = selectList.get(0).getPath();
                    } else {
                        path = selectList.get(0).getAndroidQToPath();
                    }
                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(getActivity(), PublishVideoActivity.class);
                        intent.putExtra("video_path", path);
                        // Width and height of the first selected item travel with its path.
                        intent.putExtra("video_width", selectList.get(0).getWidth());
                        intent.putExtra("video_height", selectList.get(0).getHeight());
                        // Started with 189 so that a successful publish comes back here and
                        // reloads the list.
                        startActivityForResult(intent, 189);
                    }
                }
            } else if (requestCode == 189) {
                // A published video: reload the works from the first page
                loadPage(1);
            }
        }
    }

    @Override
    public void onPageLoaded(int page, Result<List<ListVideo.DataBean>> result) {
        // Lets the base class apply the page first, then adds the own-works upload footer on page
        // 1 only.
        super.onPageLoaded(page, result);

        // getFooterLayoutCount() < 1 keeps the footer single when page 1 reloads after a publish.
        // The own-works test matches the empty-button test in initView.
        if (page == 1 && adapter.getFooterLayoutCount() < 1&&(userId.equals("")||userId.equals(UserPrefs.getInstance().getUserId()))) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.footer_mine_works_list, recyclerView, false);
            view.findViewById(R.id.tv_upload).setOnClickListener(v -> openGalleryPicker());
            adapter.addFooterView(view);
        }
    }

    /**
     * One Result per call is filled by map. requestPage calls this once per page.
     */
    private Observable<Result<List<ListVideo.DataBean>>> toResultObservable(Observable<String> o) {
        Result<List<ListVideo.DataBean>> result = new Result<>();
        return o.map(response -> (Result<List<ListVideo.DataBean>>) parseResult(result, response));
    }

    /**
     * Fills result.data from the parsed list and returns the same object. An empty or null
     * response leaves it unfilled. Parse errors are rethrown, so the observable fails.
     */
    public static Result parseResult(Result result,String response) throws Exception {
        if (!TextUtils.isEmpty(response)) {
            try {

                ListVideo shopListEntity = ParseJsonUtils.fromJson(response, ListVideo.class);
                result.data = shopListEntity.getData();

            } catch (Exception e) {
                throw e;
            }
        }
        return result;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_minemyideo;

    }
}
