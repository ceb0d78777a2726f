/*
 * Turns a JSON array string of row objects into an Android TableLayout: a header row built from
 * the first object's keys, then one row of text cells per array element, with thin divider views
 * between cells and alternating row backgrounds. The column list is fixed by the first object,
 * after removing either the names it lists under "RemoveColumns" or, when that key is absent, five
 * paging fields. getTabularFormData wraps the plain version in a NestedScrollView, while
 * getJsonDataInTabularFormWithClickEvent returns a bare table whose cells render HTML and show a
 * Toast for link cells. Parse or lookup errors are caught and printed, and the table built so far
 * is returned.
 */
package sipl.APS.base.commonclasses;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomJsonParsing {

    /**
     * Eager singleton; because the view fields below live on this one object, all calls share them
     * and each call overwrites them.
     */
    private static CustomJsonParsing instance = new CustomJsonParsing();

    private CustomJsonParsing() {
    }

    public static CustomJsonParsing getInstance() {
        return instance;
    }

    /**
     * Each loop iteration replaces these, so after a call they refer to the last header cell and
     * the last data cell that were built.
     */
    TextView textView,textViewValues;

    @SuppressWarnings("deprecation")
    private TableLayout getJsonDataInTabularForm(@NonNull Context context, @NonNull String jsonString, int headerColor) {
        TableLayout tableLayout = new TableLayout(context);
        tableLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            // Only the first element is checked for "Error"; its value is never displayed, and the
            // message is fixed.
            if (jsonArray.getJSONObject(0).has("Error")) {
                TextView errorView = new TextView(context);
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(10, 10, 10, 10);
                errorView.setTextColor(Color.argb(255, 255, 109, 0));
                errorView.setGravity(Gravity.CENTER);
                errorView.setLayoutParams(layoutParams);
                errorView.setText("No records found!");
                TableRow tableRow = new TableRow(context);
                TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
                tableLayoutParams.setMargins(5, 5, 5, 5);
                tableRow.setLayoutParams(tableLayoutParams);
                tableRow.addView(errorView);
                tableLayout.addView(tableRow);
                return tableLayout;
            }

            ArrayList<String> myStringList = new ArrayList<>();
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            // The list is split on commas with no trimming, so "RowNumber,TotalRecord" removes
            // both keys, but "RowNumber, TotalRecord" keeps TotalRecord because " TotalRecord"
            // matches no key. The RemoveColumns key itself stays as a column unless its own name
            // appears in the list.
            if (jsonObject.has("RemoveColumns")) {
                String str = jsonObject.getString("RemoveColumns");
                String[] strArray = (str.contains(",")) ? str.split(",") : new String[]{str};
                Collections.addAll(myStringList, strArray);
            } else if (jsonObject.has("TotalRecord") || jsonObject.has("PageSize") || jsonObject.has("Columns") || jsonObject.has("AllTaskIDS") || jsonObject.has("RowNumber")) {
                Collections.addAll(myStringList, new String[]{"TotalRecord", "PageSize", "Columns", "AllTaskIDS", "RowNumber"});
            }

            List<String> headerList = new ArrayList<>();
            headerList.clear();
            Iterator<String> key = jsonObject.keys();
            // next() is called before hasNext() is checked, so a first object with no keys throws
            // NoSuchElementException, which the catch turns into an empty table. Columns follow
            // the order the first object's keys() iterator yields.
            do
                headerList.add(key.next());
            while (key.hasNext());

            for (int i = 0; i < headerList.size(); i++) {
                // removeAll drops every header that exactly equals a listed name, with
                // case-sensitive matching.
                headerList.removeAll(myStringList);
            }

            TableRow headerRow = new TableRow(context);
            TableLayout.LayoutParams headerTableLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            headerTableLayoutParams.setMargins(5, 5, 5, 5);
            headerRow.setBackgroundColor(headerColor);
            headerRow.setLayoutParams(headerTableLayoutParams);

            // Each header cell is followed by a 2-pixel white View as a divider, so the row holds
            // two children per column, including one after the last column.
            for (String hdr : headerList) {
                textView = new TextView(context);
                textView.setText(hdr);
                textView.setTextColor(Color.WHITE);
                textView.setPadding(20, 20, 20, 20);
                textView.setTextSize(17);
                View view = new View(context);
                view.setBackgroundColor(Color.WHITE);
                view.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
                headerRow.addView(textView);
                headerRow.addView(view);
            }
            tableLayout.addView(headerRow);

            // Rows start at index 0, so the first element, the same object that supplied the
            // headers, is also shown as the first data row.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                List<String> dataList = new ArrayList<>();

                // Every row is read with the first object's headers. A later object missing one of
                // them makes getString throw, which ends the table after the rows already added. A
                // JSON null, read back as "null", and the text "null" in any letter case both show
                // as empty.
                for (int k = 0; k < headerList.size(); k++)
                    dataList.add(object.getString(headerList.get(k)).equalsIgnoreCase("null") ? "" : object.getString(headerList.get(k)));

                TableRow dataRow = new TableRow(context);
                TableLayout.LayoutParams dataTableLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                dataTableLayoutParams.setMargins(5, 5, 5, 5);
                dataRow.setLayoutParams(dataTableLayoutParams);

                for (String cellValue : dataList) {
                    textViewValues = new TextView(context);
                    textViewValues.setText(cellValue);
                    textViewValues.setPadding(20, 10, 20, 10);
                    textViewValues.setTextSize(15);
                    dataRow.addView(textViewValues);
                    View view = new View(context);
                    view.setBackgroundColor(Color.DKGRAY);
                    view.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
                    dataRow.addView(view);
                }
                // Even indexes get light gray and odd ones white: rows 0, 2 and 4 are gray, rows 1
                // and 3 white.
                if (i % 2 == 0)
                    dataRow.setBackgroundColor(Color.LTGRAY);
                else
                    dataRow.setBackgroundColor(Color.WHITE);

                tableLayout.addView(dataRow);
            }
        } catch (Exception e) {
            // The exception is printed, not rethrown, so callers always receive a table.
            e.printStackTrace();
        }
        return tableLayout;
    }

    /**
     * Wraps the non-clickable table in a new NestedScrollView so long tables scroll vertically;
     * the scroll view holds exactly this one child.
     */
    public NestedScrollView getTabularFormData(@NonNull Context context, @NonNull String jsonString, int headerColor) {
        NestedScrollView scrollView = new NestedScrollView(context);
        scrollView.addView(getJsonDataInTabularForm(context,jsonString,headerColor));
        return scrollView;
    }

    @SuppressWarnings("deprecation")
    public TableLayout getJsonDataInTabularFormWithClickEvent(@NonNull final Context context, @NonNull String jsonString, int headerColor) {
        TableLayout tableLayout = new TableLayout(context);
        tableLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            if (jsonArray.getJSONObject(0).has("Error")) {
                TextView errorView = new TextView(context);
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(10, 10, 10, 10);
                errorView.setTextColor(Color.argb(255, 255, 109, 0));
                errorView.setGravity(Gravity.CENTER);
                errorView.setLayoutParams(layoutParams);
                errorView.setText("No records found!");
                TableRow tableRow = new TableRow(context);
                TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
                tableLayoutParams.setMargins(5, 5, 5, 5);
                tableRow.setLayoutParams(tableLayoutParams);
                tableRow.addView(errorView);
                tableLayout.addView(tableRow);
                return tableLayout;
            }

            ArrayList<String> myStringList = new ArrayList<>();
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if (jsonObject.has("RemoveColumns")) {
                String str = jsonObject.getString("RemoveColumns");
                String[] strArray = (str.contains(",")) ? str.split(",") : new String[]{str};
                Collections.addAll(myStringList, strArray);
            } else if (jsonObject.has("TotalRecord") || jsonObject.has("PageSize") || jsonObject.has("Columns") || jsonObject.has("AllTaskIDS") || jsonObject.has("RowNumber")) {
                Collections.addAll(myStringList, new String[]{"TotalRecord", "PageSize", "Columns", "AllTaskIDS", "RowNumber"});
            }

            List<String> headerList = new ArrayList<>();
            headerList.clear();
            Iterator<String> key = jsonObject.keys();
            do
                headerList.add(key.next());
            while (key.hasNext());

            for (int i = 0; i < headerList.size(); i++) {
                headerList.removeAll(myStringList);
            }

            TableRow headerRow = new TableRow(context);
            TableLayout.LayoutParams headerTableLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            headerTableLayoutParams.setMargins(5, 5, 5, 5);
            headerRow.setBackgroundColor(headerColor);
            headerRow.setLayoutParams(headerTableLayoutParams);

            for (String hdr : headerList) {
                textView = new TextView(context);
                textView.setText(hdr);
                textView.setTextColor(Color.WHITE);
                textView.setPadding(20, 20, 20, 20);
                textView.setTextSize(17);
                View view = new View(context);
                view.setBackgroundColor(Color.WHITE);
                view.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
                headerRow.addView(textView);
                headerRow.addView(view);
            }
            tableLayout.addView(headerRow);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                List<String> dataList = new ArrayList<>();

                for (int k = 0; k < headerList.size(); k++)
                    dataList.add(object.getString(headerList.get(k)).equalsIgnoreCase("null") ? "" : object.getString(headerList.get(k)));

                TableRow dataRow = new TableRow(context);
                TableLayout.LayoutParams dataTableLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                dataTableLayoutParams.setMargins(5, 5, 5, 5);
                dataRow.setLayoutParams(dataTableLayoutParams);

                // final so the listener can capture the raw, unrendered HTML string, which is what
                // the click handler inspects.
                for (final String cellValue : dataList) {
                    textViewValues = new TextView(context);
                    // Only the rendered text is displayed; the one-argument fromHtml is the
                    // deprecated form covered by the method's @SuppressWarnings.
                    textViewValues.setText(Html.fromHtml(cellValue));
                    textViewValues.setPadding(20, 10, 20, 10);
                    textViewValues.setTextSize(15);
                    textViewValues.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Expects a link whose text between the first '(' and the first ')'
                            // looks like 'id',name. Quotes are removed from the id. A link without
                            // both parentheses or without a comma there shows nothing.
                            if(cellValue.contains("<a href=") && cellValue.indexOf("(") > -1 && cellValue.indexOf(")") > cellValue.indexOf("(")
                                    && cellValue.substring(cellValue.indexOf("(") + 1, cellValue.indexOf(")")).contains(",")) {
                                // Example: for <a href="#" onclick="open('T7',Audit)">View</a> the
                                // text between the parentheses is 'T7',Audit, giving taskID T7,
                                // taskName Audit and a Toast reading Audit:T7. With more than one
                                // comma only the first two fields are used.
                                String str = cellValue.substring(cellValue.indexOf("(") + 1, cellValue.indexOf(")"));
                                String taskID = str.split(",")[0].replace("'", "");
                                // The -1 limit keeps a trailing empty field, so 'T7', yields an
                                // empty task name instead of an index error.
                                String taskName = str.split(",", -1)[1];
                                Toast.makeText(context, taskName + ":" + taskID, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    dataRow.addView(textViewValues);
                    View view = new View(context);
                    view.setBackgroundColor(Color.DKGRAY);
                    view.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
                    dataRow.addView(view);
                }
                if (i % 2 == 0)
                    dataRow.setBackgroundColor(Color.LTGRAY);
                else
                    dataRow.setBackgroundColor(Color.WHITE);

                tableLayout.addView(dataRow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableLayout;
    }


}
