/*
 * Maps one raw page string of the following list to a Result by handing it to
 * FocusFragment.parseFocusList.
 */
package app.common.helper;

import com.dorbero.base.mei.entity.Result;
import com.velvarix.leduobao.bean.FocusList;
import com.velvarix.leduobao.ui.mine.FocusFragment;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Turns one raw page of the following list into the shared Result.
 */
public class ResultMapper implements Function<String, Result<List<FocusList.DataBean>>> {

    public final Result<List<FocusList.DataBean>> result;

    public ResultMapper(Result<List<FocusList.DataBean>> result) {
        this.result = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Result<List<FocusList.DataBean>> apply(String rawData) throws Exception {
        // The same Result given at construction is passed in for every page this mapper handles.
        return FocusFragment.parseFocusList(result, rawData);
    }
}
