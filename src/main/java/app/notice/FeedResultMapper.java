/*
 * Casts each emitted value to String, parses it into the constructor's Result via
 * FeedListFragment.parseFans, and returns that same Result instance every time.
 */
package app.notice;

import com.dorbero.base.mei.entity.Result;
import com.velvarix.leduobao.ui.mine.notice.FeedListFragment;

import io.reactivex.functions.Function;

public final class FeedResultMapper implements Function {
    private final Result result;

    public FeedResultMapper(Result result) {
        this.result = result;
    }

    @Override
    public final Object apply(Object json) throws Exception {
        Result result = this.result;
        FeedListFragment.parseFans(result, (String) json);
        return result;
    }
}
