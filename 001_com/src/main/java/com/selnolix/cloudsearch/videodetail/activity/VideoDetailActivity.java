/*
 * Shows the detail screen for one video: on creation it fetches the description from the intent's
 * URL on a worker thread and hands the parsed pages to the main-thread handler. The handler then
 * fills the text, image and episode widgets. A record with a compere is laid out as a show and one
 * without as a TV series or film; only totals above one get an episode list with a page navigation
 * bar. Focus, key and click callbacks keep the navigation bar, the episode list and the screen
 * switcher in step through the shared page index fields. The collect button adds the title to, or
 * removes it from, the collection store.
 */
package com.selnolix.cloudsearch.videodetail.activity;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selnolix.cloudsearch.R;
import com.selnolix.cloudsearch.activity.main.MainViewPresenter;
import com.selnolix.cloudsearch.customerview.videoicon.VideoIcon;
import com.selnolix.cloudsearch.datahelper.CollectionHelper;
import com.selnolix.cloudsearch.publisher.AbstractPublisher;
import com.selnolix.cloudsearch.tools.AsyncImageLoader;
import com.selnolix.cloudsearch.tools.SearchToast;
import com.selnolix.cloudsearch.videodetail.adapter.CustomerListener;
import com.selnolix.cloudsearch.videodetail.adapter.EpisodeNavigationAdapter;
import com.selnolix.cloudsearch.videodetail.adapter.ShowEpisodeListAdapter;
import com.selnolix.cloudsearch.videodetail.adapter.TvEpisodeListAdapter;
import com.selnolix.cloudsearch.videodetail.animation.OneDotScreenSwitcher;
import com.selnolix.cloudsearch.videodetail.episodenavigationcontrol.EpisodeNavigationOperation;
import com.selnolix.cloudsearch.videodetail.relatedsuggestion.RelatedSuggestionFragment;
import com.selnolix.cloudsearch.videodetail.util.GetEpisodeMessage;
import com.selnolix.cloudsearch.videodetail.util.VideoDescriptionObject;
import com.selnolix.common.ResultInfo;
import com.selnolix.common.sourcetools.OKHttpUtils;
import com.selnolix.common.sourcetools.Print;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class VideoDetailActivity extends AbstractActivity implements
        CustomerListener.OnRecyclerItemClickListener,
        CustomerListener.OnNavigationJointAnimationListener, CustomerListener.OnListJointAnimationListener,
        CustomerListener.OnNavigationRequestFocus {
    /**
     * Set by getUrl from the launching intent and forwarded as the video_url extra to every player
     * launch; being static, it holds the value of the most recently started detail screen.
     */
    public static String mRockitvUrl;
    public TextView endItemView;
    public TextView episodeNavigationSign;
    /**
     * One parsed description per page of up to 42 episodes; index 0 is the first page and feeds
     * the header, while slots past a failed or final fetch stay null.
     */
    public VideoDescriptionObject[] mVideoInfo;
    /**
     * Profile string from the intent's OneDot_Url extra, stored in the collection record that
     * buildInfo builds.
     */
    public String oneDotPosProfile;
    /**
     * Collection record for this video; buildInfo rebuilds it before each handler message, so it
     * is ready before queryCollectedVideo's worker reads it.
     */
    private ResultInfo info;
    private GetEpisodeMessage episodeMessage = GetEpisodeMessage.getInstance();
    /**
     * Paging for the TV list: navigation page p covers list positions p*10 up to p*10+9.
     */
    final int TV_PAGE_SIZE = 10; // 电视剧集列表每页显示集数
    final int Show_PAGE_SIZE = 5; //综艺节目列表每页显示集数
    /**
     * Message codes for mHandler: Aalysis_Json carries the parsed first page,
     * Query_Collected_Video carries a Boolean collection flag.
     */
    final int Aalysis_Json = 0;
    final int Query_Collected_Video = 1;
    final OneDotScreenSwitcher switcher = OneDotScreenSwitcher.getInstance();
    private String secondLastPage;
    private int positionNavigation;
    private int itemCount;
    private CollectionHelper collectionHelper = CollectionHelper.getInstance();
    /**
     * Created without a looper argument on the thread that builds the activity, so both worker
     * threads post their results here to touch views on the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs for both message kinds and reads mVideoInfo[0], which the worker fills before
            // it sends the parse message.
            buildInfo();
            if (msg.what == Aalysis_Json) {
                initView((VideoDescriptionObject) msg.obj);
            } else if (msg.what == Query_Collected_Video) {
                isCollected = (boolean) msg.obj;
                displayCollectionButtonContent();
            }
        }
    };
    private RecyclerView listRecyclerViewTv; //电视剧列表
    private RecyclerView listRecyclerViewShow; //综艺节目列表
    private RecyclerView navigationRecyclerView; //集数导航
    private TextView episodeListText;  //集数列表文字显示
    private FrameLayout listAndNavigation; //列表和集数导航容器
    private EpisodeNavigationOperation episodeNavigationOperation; //集数导航栏解耦工具类
    private String compere;
    private TextView mTitle;
    private TextView mDetailTV1;
    private TextView mDetailTV2;
    private TextView mDetailTV3;
    private TextView mDetailTV22;
    private TextView mDetailTV33;
    private TextView mIntro;
    private ImageView mDetailImage;
    private Button mPlay;
    private Button mCollection;
    /**
     * Episode count of the first page, cached by displayCommon; judgeVideoType and setEndItemView
     * read it.
     */
    private int total;
    /**
     * Only the Query_Collected_Video message and a successful insert or delete in onClick change
     * this; it picks the collect button's label and icon.
     */
    private boolean isCollected = false;
    private RelatedSuggestionFragment relatedSuggestionFragment;
    private MainViewPresenter relatedPresenter;
    /**
     * Runs on the UI thread once the first page is parsed. displayCommon must run first because
     * judgeVideoType and the later branches rely on the total and compere fields it caches.
     */
    private void initView(VideoDescriptionObject videoInfo) {
        displayCommon(videoInfo);
        judgeVideoType();
        if (videoInfo.getCompere() == null) {
            if (videoInfo.getTotal() > 1) {
                displayTvDetail(videoInfo);

            } else {
                displayFilmDetail(videoInfo);
            }
            displayTvAndFilmDetail(videoInfo);
        } else {
            displayShowDetail(videoInfo);
        }
        if (videoInfo.getCompere() == null) {
            // Director and actors are joined with no separator to form the related-video search
            // keyword.
            searchVideo(videoInfo.getDirector() + videoInfo.getActors());
        } else {
            searchVideo(videoInfo.getCompere());
        }
        // Started last, after buildInfo has built info in the handler, because the worker thread
        // compares stored records against info's title.
        queryCollectedVideo(this);
    }

    /**
     * 决定显示电影还是综艺还是电视剧剧集集数
     */
    private void judgeVideoType() {
        // The navigation bar is always built, even for a film, so itemCount and the sign label are
        // set before any focus or key callback reads them.
        episodeNavigation(); //数据统一在集数导航page是否显示，剧集page是否显示
        // A single episode (a film) or a total of 0 leaves the whole episode section hidden; the
        // key handler relies on that visibility.
        if (total > 1) {
            if (compere == null) {
                listAndNavigation.setVisibility(View.VISIBLE);
                listRecyclerViewTv.setVisibility(View.VISIBLE);
                navigationRecyclerView.setVisibility(View.VISIBLE);
                episodeListText.setVisibility(View.VISIBLE);
                episodeListTv();

            } else {
                listAndNavigation.setVisibility(View.VISIBLE);
                listRecyclerViewShow.setVisibility(View.VISIBLE);
                navigationRecyclerView.setVisibility(View.VISIBLE);
                episodeListText.setVisibility(View.VISIBLE);
                episodeListShow();
            }
        }
    }

    public void displayFilmDetail(VideoDescriptionObject videoInfo) {
        mDetailTV1.setText(videoInfo.getPlayTime() + "  |  " +
                videoInfo.getArea() + "  |  " + videoInfo.getType());
    }

    /**
     * For example, a total of 36 adds "  |  共36集" after play time, area and type.
     */
    public void displayTvDetail(VideoDescriptionObject videoInfo) {
        mDetailTV1.setText(videoInfo.getPlayTime() + "  |  " +
                videoInfo.getArea() + "  |  " + videoInfo.getType() + "  |  共" + videoInfo.getTotal() + "集");
    }

    public void displayTvAndFilmDetail(VideoDescriptionObject videoInfo) {
        mDetailTV2.setText(videoInfo.getDirector());
        mDetailTV3.setText(videoInfo.getActors());
        mDetailTV22.setText(" 导演:");
        mDetailTV33.setText(" 主演:");
    }

    /**
     * Shows use the first-play date in place of play time, and put the compere and channel where
     * films put director and actors.
     */
    public void displayShowDetail(VideoDescriptionObject videoInfo) {
        mDetailTV1.setText(videoInfo.getFirstPlay() + "  |  " +
                videoInfo.getArea() + "  |  " + videoInfo.getType() + "  |  共" + videoInfo.getTotal() + "集");
        mDetailTV2.setText(videoInfo.getCompere());
        mDetailTV3.setText(videoInfo.getChannel());
        mDetailTV22.setText(" 主持人:");
        mDetailTV33.setText(" 电视台:");
    }

    /**
     * Caches total and compere in fields; judgeVideoType, setEndItemView, the paging callbacks and
     * the list-click handling later branch on them.
     */
    public void displayCommon(VideoDescriptionObject videoInfo) {
        AsyncImageLoader.getInstance(getApplicationContext()).
                loadImage(videoInfo.getImgUrl(), mDetailImage, true);
        mTitle.setText(videoInfo.getTitle());
        mIntro.setText(videoInfo.getIntro());
        total = videoInfo.getTotal();
        compere = videoInfo.getCompere();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail_activity);
        // Views have to be bound before setListener attaches to them and before the switcher
        // receives its root view.
        findView();
        setListener();
        // Registers this activity with the shared episode singleton, which also receives the
        // parsed pages from analysisJson's worker.
        episodeMessage.setEpisodeNavigationControl(this);
        analysisJson();
        // Creates relatedPresenter synchronously; the parse result can only be handled after
        // onCreate returns, so searchVideo in initView finds the presenter already set.
        relatedSuggestion();
    }

    /**
     * Reads the whole collection store off the UI thread. The message starts as false and becomes
     * true when any stored record's string form equals the title in info; the handler then redraws
     * the collect button.
     */
    public void queryCollectedVideo(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ResultInfo> results = collectionHelper.query(context);
                Message msg = mHandler.obtainMessage();
                msg.what = Query_Collected_Video;
                msg.obj = false;
                for (ResultInfo result : results) {
                    if (info.getTitle().equals(result.toString())) {
                        msg.obj = true;
                    }
                }
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Draws the resting state of the collect button; onFocusChange and onClick use the focused
     * icons instead.
     */
    private void displayCollectionButtonContent() {
        if (isCollected) {
            mCollection.setText(getResources().getString(R.string.detail_collected));
            setDrawableStart(R.drawable.collected_default);
        } else {
            mCollection.setText(getResources().getString(R.string.detail_collection));
            setDrawableStart(R.drawable.default_detail_collection_button);
        }
    }

    /**
     * Puts the related-suggestion fragment into its container and makes it the search notifier
     * that getVideoNotifier returns, so results of the presenter's searches reach it.
     */
    private void relatedSuggestion(){
        FragmentManager fm = getFragmentManager();
        relatedSuggestionFragment = new RelatedSuggestionFragment();
        relatedSuggestionFragment.setOnFocusChangeListener(this);
        fm.beginTransaction().replace(R.id.related_fragment_container, relatedSuggestionFragment).commit();
        relatedPresenter = new MainViewPresenter(this);

    }

    /**
     * This activity is the focus, click and key listener for both buttons. The sign and end item
     * get focus and key listeners only, which let them act as extra navigation pages.
     */
    private void setListener() {
        mPlay.setOnFocusChangeListener(this);
        mPlay.setOnClickListener(this);
        mPlay.setOnKeyListener(this);
        mCollection.setOnFocusChangeListener(this);
        mCollection.setOnClickListener(this);
        mCollection.setOnKeyListener(this);
        episodeNavigationSign.setOnFocusChangeListener(this);
        endItemView.setOnFocusChangeListener(this);
        episodeNavigationSign.setOnKeyListener(this);
        endItemView.setOnKeyListener(this);
    }

    private void findView() {
        mDetailImage = (ImageView) findViewById(R.id.detail_img);
        mTitle = (TextView) findViewById(R.id.detail_title);
        mDetailTV1 = (TextView) findViewById(R.id.detail_tv1);
        mDetailTV2 = (TextView) findViewById(R.id.detail_tv2);
        mDetailTV3 = (TextView) findViewById(R.id.detail_tv3);
        mIntro = (TextView) findViewById(R.id.detail_intro);
        episodeListText = (TextView) findViewById(R.id.episode_list_text);
        navigationRecyclerView = (RecyclerView) findViewById(R.id.episode_navigation);
        listRecyclerViewTv = (RecyclerView) findViewById(R.id.episode_list);
        listRecyclerViewShow = (RecyclerView) findViewById(R.id.episode_list2);
        listAndNavigation = (FrameLayout) findViewById(R.id.episodelist_episodenavigation);
        View view = findViewById(R.id.layout_video_detail);
        // The one-dot switcher animates this root layout; onFocusChange and the list adapters pick
        // its state.
        switcher.setViewToSwitch(view);
        endItemView = (TextView) findViewById(R.id.episode_navigation_end);
        episodeNavigationSign = (TextView) findViewById(R.id.episode_navigation_sign);
        mPlay = (Button) findViewById(R.id.detail_play_button);
        mCollection = (Button) findViewById(R.id.detail_collection_button);
        mDetailTV22 = (TextView) findViewById(R.id.detail_tv2_2);
        mDetailTV33 = (TextView) findViewById(R.id.detail_tv3_3);
    }

    /**
     * 集数导航部分内容
     */

    private void episodeNavigation() {
        // Each navigation entry is a page label; the helper works out layout params and the
        // second-last page label from the same list.
        List<String> dataNavigation = episodeMessage.getEpisodeNavigation();
        EpisodeNavigationAdapter navigationAdapter = new EpisodeNavigationAdapter(this, dataNavigation);
        episodeNavigationOperation = new EpisodeNavigationOperation(this, navigationRecyclerView,
                dataNavigation);
        navigationAdapter.setOnKeyListener(episodeNavigationOperation);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ViewGroup.LayoutParams params = episodeNavigationOperation.getRecyclerViewParams();
        navigationRecyclerView.setLayoutParams(params);
        navigationRecyclerView.setLayoutManager(linearLayoutManager);
        navigationRecyclerView.setAdapter(navigationAdapter);
        secondLastPage = episodeNavigationOperation.getNavigationSecondLastPage();
        // With fewer than five pages the "..." sign turns into a focusable entry that shows the
        // second-last page label (see coverEpisodeNavigationSign).
        if (dataNavigation.size() < 5) { //小于5页内容
            coverEpisodeNavigationSign();
        }
        // Number of adapter items; the sign acts as page itemCount and the end item as page
        // itemCount+1 in the key, focus and paging code.
        itemCount = navigationAdapter.getItemCount();
    }

    /**
     * 集数列表剧集模式
     */
    private void episodeListTv() {
        // The TV and show lists share the same episode data and differ only in adapter, item
        // layout and page size.
        List<String> dataListTv = episodeMessage.getEpisodeList();
        TvEpisodeListAdapter listAdapterTv = new TvEpisodeListAdapter(this, dataListTv);
        listAdapterTv.setSwitcher(switcher);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listRecyclerViewTv.setLayoutManager(linearLayoutManager);
        listRecyclerViewTv.setAdapter(listAdapterTv);
    }

    /**
     * 集数列表综艺模式
     */

    private void episodeListShow() {
        List<String> dataListShow = episodeMessage.getEpisodeList();
        ShowEpisodeListAdapter listAdapterShow = new ShowEpisodeListAdapter(this, dataListShow);
        listAdapterShow.setSwitcher(switcher);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listRecyclerViewShow.setLayoutManager(linearLayoutManager);
        listRecyclerViewShow.setAdapter(listAdapterShow);
    }

    @Override
    public void searchVideo(String keyword) {
        relatedPresenter.searchVideo(keyword);
    }

    @Override
    public AbstractPublisher.SearchNotifier getVideoNotifier(){
        return relatedSuggestionFragment;
    }

    public String getmTitle() {
        return mTitle.getText().toString();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("detail","onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("detail","onPause");
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(VideoDetailActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("detail","onresume");
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        Log.e("detail","onStop");
        super.onStop();
    }

    /**
     * 解析构造好的json对象
     */
    private void analysisJson() {
        // getUrl is read here on the UI thread before the worker starts, and it also stores the
        // player URL and profile from the intent as a side effect.
        final String url = getUrl();
        new Thread(new Runnable() {
            @Override
            public void run() { //准备解析json
                String result = OKHttpUtils.get(url);
                // The response is a script assignment; stripping its prefix leaves JSON for
                // fastjson. A null or unexpected reply is dropped, so no message is sent and the
                // screen stays empty.
                if (result != null && result.contains("var yyitem=")) {
                    result = result.replace("var yyitem=", "");
                    VideoDescriptionObject object = JSON.parseObject(result, VideoDescriptionObject.class);
                    object.parseHtmlDescription();
                    // Page count is the total rounded up to whole pages of 42 episodes. For
                    // example, a total of 85 gives 85/42 = 2, plus 1 for the remainder, so 3
                    // pages; a total of 84 gives exactly 2. The first page is there even with a
                    // total of 0.
                    int N = object.getTotal() / 42 + (object.getTotal() % 42 == 0 ? 0 : 1);
                    mVideoInfo = new VideoDescriptionObject[Math.max(N, 1)];
                    mVideoInfo[0] = object;
                    // Fetches the remaining pages on this same worker thread before the UI is
                    // told, so the singleton gets the full array.
                    getVideoEpisode(object, N);
                    // Stored before the message is posted, so the shared episode data is in place
                    // when initView builds the adapters.
                    episodeMessage.setVideoInfo(mVideoInfo);
                    Print.d("LL_t " + object.getTail());
                    Message msg = mHandler.obtainMessage();
                    msg.obj = object;
                    msg.what = Aalysis_Json;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();

    }

    public String getUrl() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("video_url");
        Print.d("LLLL" + url);
        mRockitvUrl = intent.getStringExtra("rockitv_url");
        oneDotPosProfile = intent.getStringExtra("OneDot_Url");
        Print.d("LLLL" + mRockitvUrl);
        return url;
    }

    /**
     * Fills mVideoInfo[1..N-1] one page at a time. It stops early when the first page reports a
     * tail, or at the first failed or unexpected response, leaving later slots null. For example,
     * with N = 3 and no tail it requests pages 2 and 3.
     */
    private void getVideoEpisode(VideoDescriptionObject object, int N){
        for (int i = 1; i < N; i++) {
            // The tail flag comes from the first page and does not change inside the loop, so when
            // it is set no extra page is fetched.
            if (object.getTail()) {
                break;
            }
            String url = getIntent().getStringExtra("video_url");
            // The other page URLs come from the first one by replacing its first "1." with the
            // page number. Loop index i = 1 fetches page "2.", i = 2 fetches "3.", and so on.
            String temp = url.replaceFirst("1\\.", Integer.toString(i + 1) + ".");
            String result2 = OKHttpUtils.get(temp);
            if (result2 != null && result2.contains("var yyitem=")) {
                result2 = result2.replace("var yyitem=", "");
                VideoDescriptionObject object2 = JSON.parseObject(result2, VideoDescriptionObject.class);
                object2.parseHtmlDescription();
                mVideoInfo[i] = object2;
            } else
                break;
        }
    }


    /**
     * Focus moving onto a VideoIcon switches the screen state and resets the highlight on the
     * navigation page, sign and end item; focus on the sign or end item scrolls the list to their
     * virtual page.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Print.d("LL_EE " + (v instanceof VideoIcon));
        if (hasFocus) {
            if (v instanceof VideoIcon) {
                // The UP state is used when the episode section is showing; a film uses the
                // UP_FILE state.
                if (listAndNavigation.getVisibility() == View.VISIBLE) {
                    switcher.switchTo(OneDotScreenSwitcher.OneDot_VIDEO_STATE_UP);
                    defaultEpisodeNavigationColor(positionNavigation);
                    defaultEpisodeNavigationSignColor();
                    defaultEndItemViewColor();
                } else {
                    switcher.switchTo(OneDotScreenSwitcher.OneDot_VIDEO_STATE_UP_FILE);
                }
                if (episodeNavigationOperation != null) {
                    episodeNavigationOperation.defaultFlag();
                }
            } else {
                switch (v.getId()) {
                    case R.id.episode_navigation_sign:
                        onListJointAnimation(itemCount);
                        setEpisodeNavigationSignColor();
                        break;
                    case R.id.episode_navigation_end:
                        // Pointing the next-right focus at itself keeps focus on the end item; the
                        // play button's left and the collect button's right are pinned the same
                        // way below.
                        endItemView.setNextFocusRightId(R.id.episode_navigation_end);
                        onListJointAnimation(itemCount + 1);
                        setEndItemViewColor();
                        break;
                    case R.id.detail_play_button:
                        switcher.switchTo(OneDotScreenSwitcher.STATE_DEFAULT);
                        mPlay.setNextFocusLeftId(R.id.detail_play_button);
                        break;
                    case R.id.detail_collection_button:
                        switcher.switchTo(OneDotScreenSwitcher.STATE_DEFAULT);
                        mCollection.setNextFocusRightId(R.id.detail_collection_button);
                        // The focused icon variant depends on whether the title is already
                        // collected; losing focus below restores the matching resting icon.
                        if (! isCollected){
                            setDrawableStart(R.drawable.focus_detail_collection_button);
                        } else {
                            setDrawableStart(R.drawable.collected_focus);
                        }
                        break;
                    default:
                        break;
                }
            }

        } else {
            switch (v.getId()) {
                case R.id.episode_navigation_sign:
                    defaultEpisodeNavigationSignColor();
                    break;
                case R.id.episode_navigation_end:
                    defaultEndItemViewColor();
                    break;
                case R.id.detail_collection_button:
                    if (! isCollected) {
                        setDrawableStart(R.drawable.default_detail_collection_button);
                    } else {
                        setDrawableStart(R.drawable.collected_default);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its minimum
     * size first; a drawable with empty bounds would not show.
     */
    private void setDrawableStart(int id) {
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mCollection.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * D-pad down from the sign or end item jumps into the list at their virtual page, and from
     * either button it enters the navigation bar. Each returns true to consume the event; anything
     * else returns false so default focus search runs.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (v.getId()) {
            case R.id.episode_navigation_sign:
                if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    episodeListRequestFocus(itemCount);
                    return true;
                }
                break;
            case R.id.episode_navigation_end:
                if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    episodeListRequestFocus(itemCount + 1);
                    return true;
                }
                break;
            case R.id.detail_play_button:
            case R.id.detail_collection_button:
                // Only when the episode section is visible; for a film the key falls through to
                // default handling.
                if (listAndNavigation.getVisibility() == View.VISIBLE) {
                    if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                        View view = navigationRecyclerView.getChildAt(0);
                        if (view != null) {
                            view.requestFocus();
                        }
                        // With no adapter items, focus goes to the sign as the only navigation
                        // entry.
                        if (itemCount == 0){
                            episodeNavigationSign.requestFocus();
                        }
                        return true;
                    }
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_play_button:
                Intent intent = new Intent();
                intent.setAction("com.rockitv.sdk.action.ONLINE_PLAYER_ACTIVITY_START");
                intent.putExtra("video_url", mRockitvUrl);
                startActivity(intent);
                break;
            case R.id.detail_collection_button:
                // The button state changes only when the store reports success, so a failed insert
                // or delete leaves label, icon and flag unchanged. The icons used are the focused
                // ones because the button has focus while clicked.
                if (! isCollected) {
                    boolean flag = collectionHelper.insert(this, info);
                    if (flag) {
                        isCollected = true;
                        mCollection.setText(getResources().getString(R.string.detail_collected));
                        setDrawableStart(R.drawable.collected_focus);
                        SearchToast.show(this,
                                String.format(getResources().getString(R.string.add_collection), info.getTitle()));
                    }
                } else {
                    boolean flag = collectionHelper.delete(this, info);
                    if (flag) {
                        isCollected = false;
                        SearchToast.show(this,
                                String.format(getResources().getString(R.string.cancel_collection_success), info.getTitle()));
                        mCollection.setText(getString(R.string.detail_collection));
                        setDrawableStart(R.drawable.focus_detail_collection_button);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the collection record from the first page's title and image, the profile from the
     * intent and a fixed source tag; it needs mVideoInfo[0] to be set.
     */
    private void buildInfo() {
        String oneDotTitle = mVideoInfo[0].getTitle();
        String resourceFrom = "com.selnolix.cloudsearch.onedot.OneDot";
        String oneDotTitleImageUrl = mVideoInfo[0].getImgUrl();
        info = new ResultInfo(oneDotTitle, oneDotTitleImageUrl, oneDotPosProfile, resourceFrom);
    }

    /**
     * 将集数导航项恢复为默认颜色
     *
     * @param position 集数导航项position
     */
    @Override
    public void defaultEpisodeNavigationColor(int position) {
        View view = navigationRecyclerView.getLayoutManager().findViewByPosition(position);
        if (view != null) {
            TextView navigationItem = (TextView) view.findViewById(R.id.episode_navigation_item);
            navigationItem.setTextColor(view.getResources().getColor(R.color.word_color_ordinary));
        }

    }

    @Override
    public void setEpisodeNavigationColor(int position) {
        View view = navigationRecyclerView.getLayoutManager().findViewByPosition(position);
        if (view != null) {
            TextView navigationItem = (TextView) view.findViewById(R.id.episode_navigation_item);
            navigationItem.setTextColor(view.getResources().getColor(R.color.word_color_focused));
        }
    }

    @Override
    public void defaultEpisodeNavigationSignColor() {
        episodeNavigationSign.setTextColor(episodeNavigationSign.getResources().getColor(R.color.word_color_ordinary));
    }

    @Override
    public void setEpisodeNavigationSignColor() {
        episodeNavigationSign.setTextColor(episodeNavigationSign.getResources().getColor(R.color.word_color_focused));
    }

    @Override
    public void defaultEndItemViewColor() {
        endItemView.setTextColor(endItemView.getResources().getColor(R.color.word_color_ordinary));
    }

    @Override
    public void setEndItemViewColor() {
        endItemView.setTextColor(endItemView.getResources().getColor(R.color.word_color_focused));
    }

    @Override
    public void recyclerViewScroll(int position) {
        // Scrolls the navigation bar so that the given page entry comes into view.
        navigationRecyclerView.getLayoutManager().smoothScrollToPosition(navigationRecyclerView, null, position);
    }

    /**
     * Turns the sign into a normal page entry: smaller text, no bottom padding, the second-last
     * page label, and focusable and clickable.
     */
    @Override
    public void coverEpisodeNavigationSign() {
        episodeNavigationSign.setTextSize(22);
        episodeNavigationSign.setPadding(0, 0, 0, 0);
        episodeNavigationSign.setText(secondLastPage);
        episodeNavigationSign.setFocusable(true);
        episodeNavigationSign.setClickable(true);
    }

    /**
     * Restores the sign to a "..." marker that cannot take focus, with extra bottom padding.
     */
    @Override
    public void setEpisodeNavigationSign() {
        episodeNavigationSign.setTextSize(28);
        episodeNavigationSign.setPadding(0, 0, 0, 15);
        episodeNavigationSign.setText("...");
        episodeNavigationSign.setFocusable(false);
        episodeNavigationSign.setClickable(false);
    }


    @Override

    public void setEndItemViewVisibility() {
        endItemView.setVisibility(View.GONE);
    }


    /**
     * Labels the end item with the range of its page n. TV: n = 3 and total 37 give "31~37". Shows
     * count down: total 23 and n = 4 give 23 - 20 = 3, so "3~1".
     */
    @Override
    public void setEndItemView(int n) {
        if (compere == null) {
            endItemView.setText(n * TV_PAGE_SIZE + 1 + "~" + total);
        } else {
            endItemView.setText(total - n * Show_PAGE_SIZE + "~1");
        }
    }

    @Override
    public void setFocusable(boolean flag) {
        mPlay.setFocusable(flag);
        mCollection.setFocusable(flag);
    }

    /**
     * Focuses the first item of navigation page position in whichever list is showing. For
     * example, page 2 maps to item 20 in the TV list or 10 in the show list; if that item is not
     * laid out, nothing gets focus.
     */
    @Override
    public void episodeListRequestFocus(int position) {
        View view = null;
        if (listRecyclerViewTv.getVisibility() == View.VISIBLE) {
            view = listRecyclerViewTv.getLayoutManager().findViewByPosition(position * TV_PAGE_SIZE);
        } else if (listRecyclerViewShow.getVisibility() == View.VISIBLE) {
            view = listRecyclerViewShow.getLayoutManager().findViewByPosition(position * Show_PAGE_SIZE);
        }
        if (view != null) view.requestFocus();
    }

    /**
     * 集数列表点击事件
     */

    @Override
    public void onItemClick(View view, int position) {
        // The clicked view's layout type tells which list it belongs to, since only the TV list
        // uses LinearLayout items and only the show list RelativeLayout items; its layout position
        // gives a zero-based episode index.
        int real = 0;
        if (view instanceof LinearLayout) {
            real = listRecyclerViewTv.getChildLayoutPosition(view);
        } else if (view instanceof RelativeLayout) {
            real = listRecyclerViewShow.getChildLayoutPosition(view);
        }
        Intent intent = new Intent();
        intent.setAction("com.rockitv.sdk.action.ONLINE_PLAYER_ACTIVITY_START");
        intent.putExtra("video_url", mRockitvUrl);
        // The player gets a one-based episode number; a view of neither type leaves real at 0 and
        // asks for episode 1.
        intent.putExtra("nowplaying", (real + 1));
        startActivity(intent);
    }

    /**
     * Navigation page the list was last scrolled to; starts at 0 and decides the direction of the
     * next scroll.
     */
    int lastListPage = 0;
    @Override
    public void onNavigationJointAnimation(int positionTv, boolean hasFocus) {
        if (compere == null) {
            positionNavigation = positionTv / TV_PAGE_SIZE;
        } else {
            positionNavigation = positionTv / Show_PAGE_SIZE;
        }
        episodeNavigationOperation.setEpisodePosition(positionNavigation, hasFocus);
    }

    /**
     * Moving forward scrolls so the page's last item shows, moving back so its first does, and the
     * same page does nothing. TV: moving from page 1 to page 2 targets item 29; moving back from 2
     * to 1 targets item 10.
     */
    @Override
    public void onListJointAnimation(int position) {

        if (compere == null) {
            if (position > lastListPage) {
                listRecyclerViewTv.getLayoutManager().smoothScrollToPosition(
                        listRecyclerViewTv, null, (position + 1) * TV_PAGE_SIZE - 1);
            } else if (position < lastListPage) {
                listRecyclerViewTv.getLayoutManager().smoothScrollToPosition(
                        listRecyclerViewTv, null, position * TV_PAGE_SIZE);
            }
            lastListPage = position;

        } else {
            if (position > lastListPage) {
                listRecyclerViewShow.getLayoutManager().smoothScrollToPosition(
                        listRecyclerViewShow, null, (position + 1) * Show_PAGE_SIZE - 1);
            } else if (position < lastListPage) {
                listRecyclerViewShow.getLayoutManager().smoothScrollToPosition(
                        listRecyclerViewShow, null, position * Show_PAGE_SIZE);
            }
            lastListPage = position;
        }
    }

    @Override
    public void defaultFlag() {
        if (episodeNavigationOperation != null) {
            episodeNavigationOperation.defaultFlag();
        }
    }

    /**
     * Focuses the navigation entry holding the given episode. A page equal to itemCount stands for
     * the sign and itemCount+1 for the end item, so those views get focus instead.
     */
    @Override
    public void onNavigationRequestFocus(int position) {
        int page;
        if (compere == null) {
            page = position / TV_PAGE_SIZE;
        } else {
            page = position / Show_PAGE_SIZE;
        }
        View view = navigationRecyclerView.getLayoutManager().findViewByPosition(page);
        if (view != null) {
            view.requestFocus();
        }
        if (page == itemCount) {
            episodeNavigationSign.requestFocus();
        } else if (page == (itemCount + 1)) {
            endItemView.requestFocus();
        }
    }
}
