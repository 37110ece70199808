/*
 * Drives scrolling and highlighting for a row of episode-range tabs in a RecyclerView, passing
 * every visible change to an EpisodeNavigationControl. itemCount comes from the list given to the
 * constructor, and total is read once from GetEpisodeMessage when the object is built; both feed
 * the width, label and paging arithmetic. setEpisodePosition is called as focus moves and keeps
 * previousPosition and changeColor between calls, and defaultFlag resets them. onKey reads each
 * tab's position from its view tag and handles the edge keys.
 */
package com.selnolix.cloudsearch.videodetail.episodenavigationcontrol;

import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selnolix.cloudsearch.videodetail.util.GetEpisodeMessage;
import com.selnolix.common.sourcetools.Print;

import java.util.List;

public class EpisodeNavigationOperation implements View.OnKeyListener {
    private EpisodeNavigationControl episodeNavigationControl;
    private RecyclerView navigationRecyclerView;
    private int itemCount;
    private String secondLastPage;
    /**
     * Read once at construction; later changes to the total are not seen by the label arithmetic.
     */
    private int total = GetEpisodeMessage.getTotal();
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object.
     */
    private Handler handler = new Handler();
    private int previousPosition = 0;
    private boolean changeColor = true;

    public EpisodeNavigationOperation(EpisodeNavigationControl episodeNavigationControl, RecyclerView navigationRecyclerView, List<String> dataNavigation) {
        this.episodeNavigationControl = episodeNavigationControl;
        this.navigationRecyclerView = navigationRecyclerView;
        this.itemCount = dataNavigation.size();
    }

    /**
     * 根据item数量设置RecyclerView的宽度
     */
    public ViewGroup.LayoutParams getRecyclerViewParams() {
        // The returned object is the view's own layout params, changed in place. Counts of 1 to 3
        // give widths of 200, 350 and 500; with four or more items the width is left as it was,
        // and with zero items the row is hidden.
        ViewGroup.LayoutParams navigationLayoutParam = navigationRecyclerView.getLayoutParams();
        if(itemCount == 3) {
            navigationLayoutParam.width = 500;
        }else if(itemCount == 2) {
            navigationLayoutParam.width = 350;
        }else if(itemCount == 1){
            navigationLayoutParam.width = 200;
        }else if(itemCount == 0) {
            navigationRecyclerView.setVisibility(View.GONE);
        }
        return navigationLayoutParam;
    }

    /**
     * 获取除去第一组的最后一组NavigationTxt
     */
    public String getNavigationSecondLastPage() {
        // 处理倒数第二个item数据
        if(0 <= itemCount && itemCount <= 4) {
            // With zero items the label depends on the page: page 1 gives the whole range, and
            // page 2 gives 1~10 or total down to total-4. On any other page secondLastPage keeps
            // its previous value, which starts as null.
            if(itemCount == 0) {
                if(GetEpisodeMessage.getPage() == 1) {
                    if(GetEpisodeMessage.getCompere() == null) {
                        secondLastPage = "1" + "~" + total;
                    }else {
                        secondLastPage = total + "~" + "1";
                    }
                }else if(GetEpisodeMessage.getPage() == 2) {
                    if(GetEpisodeMessage.getCompere() == null) {
                        secondLastPage = 1 + "~" + 10;
                    }else {
                        secondLastPage = total + "~" + (total - 4);
                    }
                }
            }else if(itemCount >= 1 && itemCount <= 4) {
                if(GetEpisodeMessage.getCompere() == null) {
                    // Ascending groups of ten; for example, itemCount 3 gives "31~40". The
                    // itemCount of 5 or more branch below uses the same formula.
                    secondLastPage = (10 * itemCount + 1) + "~" + (10 * (itemCount + 1));
                }else {
                    // Descending groups of five counted from total; for example, total 50 and
                    // itemCount 3 give "35~31".
                    secondLastPage = (total - 5 * itemCount) + "~" + (total - 5 * itemCount -4);
                }
            }
        }else if(itemCount >= 5) {
            if(GetEpisodeMessage.getCompere() == null) {
                secondLastPage = (10 * itemCount + 1) + "~" + (10 * (itemCount + 1));
            }else {
                secondLastPage = (total - 5 * itemCount) + "~" + (total - 5 * itemCount -4);
            }
        }
        return secondLastPage;
    }

    public void defaultFlag() {
        previousPosition = 0;
        changeColor = true;
    }

    /**
     * 设置分集导航的滚动位置与颜色
     */
    public void setEpisodePosition(final int position, boolean episodeNavigationFocused) {
        // Number of groups of four, rounded up; for example, itemCount 10 gives page 3.
        int page = itemCount / 4 + ((itemCount % 4 == 0) ? 0 : 1);
        if(episodeNavigationFocused) {
            // A non-zero multiple of 4 is the first tab of a group. Scrolling to position+3 brings
            // the whole group into view, and reaching the last group (8 when page is 3) covers the
            // sign.
            if(((position % 4 == 0) && (position != 0))) {
                if((page - 1) * 4 == position) {
                    episodeNavigationControl.coverEpisodeNavigationSign();
                }
                episodeNavigationControl.recyclerViewScroll(position + 3);
            }else if((position + 1) % 4 == 0){
                if((page - 1) * 4 == (position + 1)) {
                    episodeNavigationControl.setEpisodeNavigationSign();
                }

                episodeNavigationControl.recyclerViewScroll(position - 3);
            }
            // previousPosition holds the previously focused position, so its highlight is cleared
            // before the new one is set.
            if(position > previousPosition) {
                // Clears only the neighbouring tab, so this assumes focus moved by exactly one
                // position.
                episodeNavigationControl.defaultEpisodeNavigationColor(position - 1);
                previousPosition = position;
                changeColor = true;
            }else if(position < previousPosition){
                episodeNavigationControl.defaultEpisodeNavigationColor(position + 1);
                previousPosition = position;
                changeColor = true;
            }
            // The highlight is set 300 ms later, and only once per change of position; one still
            // waiting for an earlier position is dropped.
            if(changeColor) {
                changeColor = false;
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        episodeNavigationControl.setEpisodeNavigationColor(position);
                        Print.d("Fanxiaolu 启动："+position);
                    }
                }, 300);
            }
            setAfterTwoNavigationColor(position);
        }
    }


    /**
     *  设置最后两个item颜色
     */
    private void setAfterTwoNavigationColor(int position) {
        // Positions itemCount and itemCount+1 are the sign and the end item after the tabs; for
        // example, with 10 tabs, 10 highlights the sign, 11 highlights the end item, and 9 clears
        // the sign.
        if(position == itemCount) {
            episodeNavigationControl.setEpisodeNavigationSignColor();
            episodeNavigationControl.defaultEndItemViewColor();
        }else if(position == (itemCount + 1)){
            episodeNavigationControl.defaultEpisodeNavigationSignColor();
            episodeNavigationControl.setEndItemViewColor();
        }else if(position == (itemCount -1)) {
            episodeNavigationControl.defaultEpisodeNavigationSignColor();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Each tab's view must carry its position as an Integer tag; the cast unboxes it.
        int position = (int) v.getTag();
        boolean result = false;
        // Consumes left on the first tab, both press and release, so focus cannot leave the row
        // that way.
        if(position == 0 && KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
            return true;
        }
        if(itemCount >= 5) {
            // For example, with itemCount 10, right on position 5 covers the sign and scrolls to
            // 9, and left on position 6 shows the sign and scrolls to 2. These keys still return
            // false, so default focus movement proceeds.
            if(itemCount - 5 == position) {
                if(KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                    if(event.getAction() == KeyEvent.ACTION_DOWN) {
                        episodeNavigationControl.coverEpisodeNavigationSign();
                        episodeNavigationControl.recyclerViewScroll(itemCount - 1);
                    }
                }
            }else if(itemCount - 4 == position) {
                if(KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                    if(event.getAction() == KeyEvent.ACTION_DOWN) {
                        episodeNavigationControl.setEpisodeNavigationSign();
                        episodeNavigationControl.recyclerViewScroll(itemCount - 8);
                    }
                }
            }
        }
        // Only the press of down is consumed; it moves focus to the episode list at the same
        // position.
        if(KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                episodeNavigationControl.episodeListRequestFocus(position);
                result = true;
            }
        }
        return result;
    }
}
