/*
 * An Rx Function that parses one raw blacklist response into the Result it was built with, by
 * passing both to BlackListFragment.parseBlackList.
 */
package common.app.core.helper.util;

import com.dorbero.base.mei.entity.Result;
import com.velvarix.leduobao.bean.BlackList;
import com.velvarix.leduobao.ui.mine.BlackListFragment;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Turns one raw page of the blacklist into the shared Result.
 */
public class BlackListParseFunction implements Function<String, Result<List<BlackList.DataBean>>> {

    /**
     * The same Result instance is handed to every apply call.
     */
    public final Result<List<BlackList.DataBean>> result;

    public BlackListParseFunction(Result<List<BlackList.DataBean>> result) {
        this.result = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Result<List<BlackList.DataBean>> apply(String rawData) throws Exception {
        return BlackListFragment.parseBlackList(result, rawData);
    }
}
