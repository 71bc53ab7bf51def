/*
 * Casts each emitted value to String, parses it into the constructor's Result via
 * LoveListFragment.parseLoveList, and returns that same Result instance every time.
 */
package app.notice;

import com.dorbero.base.mei.entity.Result;
import com.velvarix.leduobao.ui.mine.notice.LoveListFragment;

import io.reactivex.functions.Function;

public final class LoveResultMapper implements Function {
    private final Result result;

    public LoveResultMapper(Result result) {
        this.result = result;
    }

    @Override
    public final Object apply(Object json) throws Exception {
        Result result = this.result;
        LoveListFragment.parseLoveList(result, (String) json);
        return result;
    }
}
