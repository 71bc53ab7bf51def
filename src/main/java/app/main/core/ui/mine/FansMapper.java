/*
 * An RxJava Function that hands each raw response string, with the Result it was built with, to
 * FansFragment.parseFansResult and returns what that gives back.
 */
package app.main.core.ui.mine;

import com.dorbero.base.mei.entity.Result;
import com.velvarix.leduobao.bean.FansList;
import com.velvarix.leduobao.ui.mine.FansFragment;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Turns one raw page of the fans list into the shared Result.
 */
public class FansMapper implements Function<String, Result<List<FansList.DataBean>>> {

    /**
     * Every apply call passes this same instance, not a new Result per page.
     */
    public final Result<List<FansList.DataBean>> result;

    public FansMapper(Result<List<FansList.DataBean>> result) {
        this.result = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Result<List<FansList.DataBean>> apply(String rawData) throws Exception {
        return FansFragment.parseFansResult(result, rawData);
    }
}
