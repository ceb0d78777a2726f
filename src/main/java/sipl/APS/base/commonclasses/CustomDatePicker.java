package sipl.APS.base.commonclasses;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Today's date and time as the app stores and sends them, and the two picker dialogs that write
 * a chosen date or time into a field. The date has no time part: the splash screen compares the
 * stored login date with today's to end a session on a new day.
 */
public class CustomDatePicker {

    private static final String DATE_FORMAT = "dd-MMM-yyyy";
    private static final String TIME_FORMAT = "HH:mm";

    private final Context context;

    public CustomDatePicker(Context context) {
        this.context = context;
    }

    public String getCurrentDate() {
        return format(DATE_FORMAT, Calendar.getInstance());
    }

    public String getCurrentTime() {
        return format(TIME_FORMAT, Calendar.getInstance());
    }

    public void getCurrentDatePickDialog(final EditText editText) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                chosen.set(year, month, dayOfMonth);
                editText.setText(format(DATE_FORMAT, chosen));
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void getCurrentTimePickerDialog(final EditText editText) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar chosen = Calendar.getInstance();
                chosen.set(Calendar.HOUR_OF_DAY, hourOfDay);
                chosen.set(Calendar.MINUTE, minute);
                editText.setText(format(TIME_FORMAT, chosen));
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    private static String format(String pattern, Calendar calendar) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }
}
