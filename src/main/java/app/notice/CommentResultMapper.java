/*
 * Casts each emitted value to String, parses it into the constructor's Result via
 * CommentListFragment.parseComments, and returns that same Result instance every time.
 */
package app.notice;

import com.dorbero.base.mei.entity.Result;
import com.velvarix.leduobao.ui.mine.notice.CommentListFragment;

import io.reactivex.functions.Function;

public final class CommentResultMapper implements Function {
    private final Result result;

    public CommentResultMapper(Result result) {
        this.result = result;
    }

    @Override
    public final Object apply(Object json) throws Exception {
        Result result = this.result;
        CommentListFragment.parseComments(result, (String) json);
        return result;
    }
}
