package com.torteza.plc;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.torteza.plc.activities.MainActivity;

import org.junit.Test;

/**
 * The start: runs the launcher activity under Robolectric against the stub server and prints
 * what its first screen shows. Not part of the test run: mvn test -Dtest=Start
 */
public class Start extends Screens {

    @Test
    public void run() {
        MainActivity main = startMain();
        System.out.println("Toolbar: " + ((TextView) main.findViewById(R.id.toolbar_title)).getText());
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? " (selected)" : ""));
        }
        for (String row : rows(main.findViewById(R.id.hardware_list), R.id.txt_hardware_category_title)) {
            System.out.println("  " + row);
        }
    }
}
