// Replaces the enjoycode view library (info.enjoycode.library), not served here: a ViewPager that makes each page when it is first shown.
package info.enjoycode.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager that does not make the pages beside the current one ahead of time: the adapter's
 * instantiateItem runs for a page only once that page becomes the current one. Its page-change
 * listener is the ViewPager's (LazyViewPager.OnPageChangeListener).
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter != null ? new LazyPagerAdapter(adapter) : null);
    }

    /** Stands for a page; real is the adapter's object once the page has been made. */
    private static final class Page {
        Object real;
    }

    private final class LazyPagerAdapter extends PagerAdapter {

        private final PagerAdapter adapter;

        LazyPagerAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Page page = new Page();
            if (position == getCurrentItem()) {
                page.real = adapter.instantiateItem(container, position);
            }
            return page;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Page page = (Page) object;
            if (page.real == null) {
                page.real = adapter.instantiateItem(container, position);
            }
            adapter.setPrimaryItem(container, position, page.real);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Page page = (Page) object;
            if (page.real != null) {
                adapter.destroyItem(container, position, page.real);
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            Page page = (Page) object;
            return page.real != null && adapter.isViewFromObject(view, page.real);
        }

        @Override
        public int getItemPosition(Object object) {
            Page page = (Page) object;
            return page.real != null ? adapter.getItemPosition(page.real) : POSITION_UNCHANGED;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return adapter.getPageTitle(position);
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }
    }
}
