/*
 * Maps one raw response string to a list of users by passing it, with the Result given at
 * construction, to SearchUserListFragment.parseUserList. The same Result object goes to every
 * call, and whatever parseUserList returns is the mapper's output.
 */
package app.main.core.home.listener.search;

import com.dorbero.base.mei.entity.Result;
import com.velvarix.leduobao.bean.comment.UserEntity;
import com.velvarix.leduobao.ui.home.search.SearchUserListFragment;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Turns one raw page of user search results into the shared Result.
 */
public class UserListMapper implements Function<String, Result<List<UserEntity>>> {

    public final Result<List<UserEntity>> result;

    public UserListMapper(Result<List<UserEntity>> result) {
        this.result = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Result<List<UserEntity>> apply(String rawData) throws Exception {
        return SearchUserListFragment.parseUserList(result, rawData);
    }
}
