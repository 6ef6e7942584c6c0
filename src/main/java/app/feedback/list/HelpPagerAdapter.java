/*
 * Supplies the fragments shown as pages of a FragmentPagerAdapter and gives each page a title from
 * a fixed two-entry list. The page count follows the fragment list, while titles exist only for
 * the first two positions.
 */
package app.feedback.list;

import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.feedback.fragment.BaseFeedbackFragment;

public class HelpPagerAdapter extends FragmentPagerAdapter {

    public List<BaseFeedbackFragment> fragments;
    public List<String> titles = new ArrayList<>();

    public HelpPagerAdapter(Context context, FragmentManager fm, List<BaseFeedbackFragment> fragments) {
        super(fm);
        this.fragments = fragments;

        // Titles are matched to fragments by index, so the first fragment gets the first title and
        // the second fragment the second.
        titles.add("常见问题");
        titles.add("我要反馈");


    }

    @Override
    public Fragment getItem(int position) {
        // Returns null for a null list, an out-of-range position or a null entry instead of
        // throwing.
        if (fragments != null && position >= 0 && position < fragments.size()) {
            if (fragments.get(position) != null) {
                return fragments.get(position);
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        if (fragments != null) {
            return fragments.size();
        }

        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (fragments != null && position >= 0 && position < fragments.size()) {
            if (fragments.get(position) != null) {
                // With three fragments, position 2 passes the fragment checks but has no title
                // entry, so it gets the empty string.
                if (position < titles.size()) {
                    return titles.get(position);
                }
            }
        }

        return "";
    }

}
