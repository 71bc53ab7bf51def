/*
 * Maps one raw response string to a list of videos by passing it, with the Result given at
 * construction, to SearchVideoListFragment.parseVideoList. Every call gets that same Result
 * object, and the parser's return value is the output.
 */
package app.main.core.home.listener.search;

import com.dorbero.base.mei.entity.Result;
import com.velvarix.leduobao.bean.VideoInfo;
import com.velvarix.leduobao.ui.home.search.SearchVideoListFragment;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Turns one raw page of video search results into the shared Result.
 */
public class VideoListMapper implements Function<String, Result<List<VideoInfo>>> {

    public final Result<List<VideoInfo>> result;

    public VideoListMapper(Result<List<VideoInfo>> result) {
        this.result = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Result<List<VideoInfo>> apply(String rawData) throws Exception {
        return SearchVideoListFragment.parseVideoList(result, rawData);
    }
}
