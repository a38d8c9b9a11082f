/*
 * Lets the user pick a start and an end date on two date pickers. On OK both dates are formatted
 * as yyyy-MM-dd and checked for order, then posted together in one CalendarEvent on the event bus
 * before the host activity finishes. A reversed range only shows an alert and keeps the screen
 * open.
 */
package com.welvivik.motorcade.modules.statistics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.statistics.beans.CalendarEvent;

import java.util.Locale;

/**
 * 自定义时间段：选开始、结束日期，确定后以 CalendarEvent（yyyy-MM-dd）通知轨迹页并关闭
 */
public class ModelCalendarFragment extends TitlebarFragment {
    private DatePicker dpStart;
    private DatePicker dpEnd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.model_calendar_fragment, null);
        getTitlebar().setTitle("自定义时间");
        dpStart = (DatePicker) rootView.findViewById(R.id.dp_start);
        dpEnd = (DatePicker) rootView.findViewById(R.id.dp_end);
        rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String start = date(dpStart);
                String end = date(dpEnd);
                // Zero-padded strings compare like dates: month 9 becomes 09 and sorts before 10,
                // while unpadded 9 would sort after 10. Equal dates pass.
                if (start.compareTo(end) > 0) {
                    alert("开始日期不能晚于结束日期");
                    return;
                }
                CalendarEvent event = new CalendarEvent();
                event.startDate = start;
                event.endDate = end;
                EventBusManager.post(event);
                // Reached only with a valid range, after the event is posted.
                getActivity().finish();
            }
        });
        return rootView;
    }

    private static String date(DatePicker picker) {
        // DatePicker months are 0-based, hence the +1; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }
}
