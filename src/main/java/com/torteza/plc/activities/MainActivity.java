/*
 * Sets up the launcher: a support toolbar whose built-in title is hidden in favour of the
 * toolbar_title text, and a ViewPager whose pages come from an inline FragmentPagerAdapter. The
 * adapter builds each page's fragment from its position and takes the page count and labels from
 * mTabTitles. setupWithViewPager then makes one tab per page with those labels, so it has to run
 * after setAdapter.
 */
package com.torteza.plc.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.torteza.plc.R;
import com.torteza.plc.fragments.ContactUsFragment;
import com.torteza.plc.fragments.HardwareFragment;
import com.torteza.plc.fragments.SoftwareFragment;

/**
 * The launcher: three tabs, Hardware, Software and Contact Us, each holding its fragment.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The page count and tab labels both come from this array, while getItem picks fragments by
     * position. Any position past 1 falls to the default branch, so a fourth title here would get
     * a second ContactUsFragment page.
     */
    private String[] mTabTitles = {"Hardware", "Software", "Contact Us"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar has run, so these
        // two calls have to stay in this order.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Project Titles");

        ViewPager mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return HardwareFragment.newInstance(MainActivity.this);
                    case 1:
                        return SoftwareFragment.newInstance(MainActivity.this);
                    default:
                        return ContactUsFragment.newInstance(MainActivity.this);
                }
            }

            @Override
            public int getCount() {
                return mTabTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabTitles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(mViewPager);
    }
}
