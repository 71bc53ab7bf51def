/*
 * Runs when a date is chosen in the birthday picker. It formats the date and sends it as a
 * user-info edit; on a code-200 answer it updates the page's birthday text and picker fields and
 * sets the page result to OK, and any other code only shows the server's message.
 */
package app.main.core.ui.mine;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.EditMe;
import com.velvarix.leduobao.ui.mine.EditPersonalActivity;

import java.util.Locale;

import app.config.ApiClient;
import app.config.BaseResponseHandler;
import app.util.ToastUtils2;

/**
 * Saves the picked date as the birthday ("yyyy-MM-dd", month 1-based) and, once the server keeps it,
 * shows it and makes it the picker's next starting date.
 */
public class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {

    public final EditPersonalActivity activity;

    public BirthdayPickerListener(EditPersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are 0-based, so 5 March 2000 arrives as month 2 and is sent as
        // 2000-03-05; Locale.US keeps the digits ASCII.
        String birthday = String.format(Locale.US, "%d-%02d-%02d", year, month + 1, dayOfMonth);
        // Only the birthday argument is filled; every other field goes as an empty string.
        ApiClient.getInstance().editUserInfo("", "", "", birthday, "", "", "", "", "", new BaseResponseHandler<BaseData<EditMe>>() {
            @Override
            public void onDataReceived(BaseData<EditMe> data) {
                if (data.getCode() != 200) {
                    ToastUtils2.showToast(activity, data.getMessage());
                    return;
                }
                activity.tvBirthday.setText(birthday);
                activity.birthYear = year;
                // The month is stored 0-based, as the picker takes it, not as the 1-based month
                // shown in the text.
                activity.birthMonth = month;
                activity.birthDay = dayOfMonth;
                activity.setResult(Activity.RESULT_OK);
            }
        });
    }
}
