/*
 * Shows one topic of a book as tabbed pages in a ViewPager, with one fragment per page chosen by
 * the page's type, and an audio bar that plays the pages' tracks. onCreate reads the book and
 * topic from the intent into AppConfig.currentTopic and starts LoadTopicTask. initAudio sizes the
 * per-page arrays, and initFragmentViewPager builds the tabs and fragments. When a track ends,
 * showPlayNextButtons uses SettingsStore.playMode and AppConfig.playRepeat to stop, move to the
 * next page with audio, loop, or finish the topic; onTopicFinished and the prev and next buttons
 * wrap currentTopic and reload through loadTopicAsync. The static helpers take the activity as a
 * parameter and change its fields directly.
 */
package com.hj.sljzw.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hj.sljzw.AppConfig;
import com.hj.sljzw.R;
import com.hj.sljzw.db.DatabaseHelper;
import com.hj.sljzw.fragment.BilingualFragment;
import com.hj.sljzw.fragment.ContentFragmentPagerAdapter;
import com.hj.sljzw.fragment.ExamFragment;
import com.hj.sljzw.fragment.FileFragment;
import com.hj.sljzw.fragment.HtmlFragment;
import com.hj.sljzw.fragment.LrcFragment;
import com.hj.sljzw.fragment.TextFragment;
import com.hj.quiz.module.ContentModule;
import com.hj.quiz.module.Reading;
import com.hj.quiz.module.UserProfile;
import com.hj.sljzw.util.AudioPlayer;
import com.hj.sljzw.util.DrawableUtil;
import com.hj.sljzw.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class ContentActivity extends BaseActivity implements View.OnClickListener{
	Context appContext = this;
	int bookId;
	private int topicId;
	/**
	 * Database id of the book's first topic; adding currentTopic - 1 to it gives the id of the
	 * topic on screen.
	 */
	private int firstTopicId;
	/**
	 * Number of topics in the book; currentTopic wraps between 1 and this value.
	 */
	private int topicSize;
	
	ContentModule contentModule;
	int pageCount;
	
	private Button closeButton;
	private Button settingButton;
	private Button replayButton;
	private Button prevButton;
	private Button nextButton;
	private TextView bookTitleView;
	private TextView titleView;
	
	ContentFragmentPagerAdapter pagerAdapter;
	ViewPager viewPager = null;
	
	public AudioPlayer mPlayer;
	ImageButton playButton;
	SeekBar progressBar;
	TextView currentTimeView;
	private TextView totalTimeView;	
	
	TextView tabView ;
    TextView[] tabViews;
	private LinearLayout tabLayout;
	private LrcFragment lrcFragment;
	
	ProgressDialog progressDialog;
	
	RelativeLayout playerLayout;
	private RelativeLayout finishedLayout;
	RelativeLayout controlLayout;
	
	/**
	 * Index into contentModule.readings of the highlighted lyric line; setPromptMessage can set it
	 * to -1 before any line has started.
	 */
	int currentLrcIndex = 1;
	boolean isPlaying = false;
	/**
	 * currentIndex is the page shown or playing, lastIndex the last page switched to that had an
	 * audio path, and playingIndex the page the player's data source came from.
	 */
	int currentIndex = 0;
	int lastIndex = 0;
	int playingIndex = 0;
	/**
	 * Per-page arrays, all indexed by page: audio path, saved time text, a duration string and
	 * saved seek-bar progress; audioPaths comes from contentModule and the other three are sized
	 * in initAudio.
	 */
	String[] audioPaths;
	String[] currentTimes;
	String[] durations;
	int[] seekPositions;
	private boolean isUpdatePending = false;
	
	/**
	 * Set while a topic switch is in progress; initFragmentViewPager and showPlayerView only
	 * rebuild and start the player when it is set, and both clear it afterwards.
	 */
	private boolean isSwitching = false;
	private boolean isReloadPending = false;
	
	/**
	 * Handed to SettingActivity through its static setter in onCreate.
	 */
	public SettingSaveCallback mIonSettingSaveListener = new ActivitySettingCallback(this);

	/**
	 * Sets the highlighted lyric index to 0 and returns that 0, so a caller can use the reset
	 * inside an expression.
	 */
	static int resetLrcIndex(ContentActivity activity){
		activity.currentLrcIndex = 0;
		return 0;
	}

	/**
	 * Every fragment gets the same three arguments: its page's topic data, the whole loaded
	 * content module, and its page position.
	 */
	private Bundle buildArgs(UserProfile topic,int position){		
		Bundle args = new Bundle();
		args.putSerializable("xmlFragment", topic);
		args.putSerializable("article", contentModule);
		args.putInt("whichFragment", position);
		return args;
	}
	
	/**
	 * 设置活动窗体标题栏
	 */
	private void updateBookTitle(){
		// Example: firstTopicId 40 and currentTopic 3 give topic id 42, so the title follows the
		// 1-based currentTopic.
		DatabaseHelper db = new DatabaseHelper(appContext);
		String bookTitle = db.getTopicTitle(firstTopicId +  AppConfig.currentTopic - 1,appContext);
		bookTitleView.setText(bookTitle);
	}

	/**
	 * 切换到另一页时保存当前页的播放进度，并为新页准备播放器
	 */
	static void switchPage(ContentActivity activity, int page){
		// Progress is saved only while the play controls are showing; while the finished panel is
		// up, the saved values stay as they were.
		if(activity.controlLayout.getVisibility() == View.VISIBLE){
			// The arrays stay null until initAudio has run, so page changes before that are
			// ignored.
			if(activity.currentTimes == null){
				return;
			}
			activity.currentTimes[activity.currentIndex] = activity.currentTimeView.getText().toString();
			activity.seekPositions[activity.currentIndex] = activity.progressBar.getProgress();
		}
		// A page without audio leaves the player and lastIndex alone, so the last track stays
		// loaded while such a page is viewed.
		if(activity.audioPaths[page] != null){
			// The player is rebuilt only when the page differs from the one it was built for;
			// coming back to that page keeps it.
			if(activity.mPlayer != null && activity.playingIndex != page){
				activity.mPlayer.release();
				activity.isPlaying = false;
				activity.playButton.setBackgroundDrawable(DrawableUtil.getStateDrawable(activity.appContext, R.drawable.bt_play_n, R.drawable.bt_play_s));
				activity.mPlayer = null;
				activity.mPlayer = new AudioPlayer(activity.progressBar);
				activity.mPlayer.setActivity(activity);
				activity.mPlayer.setDataSource(activity.audioPaths[page]);
				activity.playingIndex = page;
				activity.progressBar.setProgress(activity.seekPositions[page]);
				activity.mPlayer.prepare();
				activity.currentTimeView.setText(activity.currentTimes[page]);
				// Saved progress is a share of the bar's max mapped to milliseconds: progress 50
				// of 100 on a 120000 ms track gives 60000.
				int position = activity.seekPositions[page] * activity.mPlayer.mediaPlayer.getDuration() / activity.progressBar.getMax();
				// Playing, seeking and pausing leaves the new track waiting at the saved spot
				// until play is pressed.
				activity.mPlayer.play();
				activity.mPlayer.mediaPlayer.seekTo(position);
				activity.mPlayer.pause();
				activity.isPlaying = false;
				activity.playButton.setBackgroundDrawable(DrawableUtil.getStateDrawable(activity.appContext, R.drawable.bt_play_n, R.drawable.bt_play_s));
				Log.e("mSeekPositions[currentFragment]", "" + activity.seekPositions[page]);
			}
			activity.lastIndex = page;
		}
	}
	
	/**
	 * Maps the numeric kind from initFragmentViewPager to a fragment class: 1 text, 2 bilingual, 3
	 * html, 4 exam, 5 file, 6 lyric; any other value adds nothing.
	 */
	private void addFragment(ArrayList fragments,UserProfile topic,int whichFragment,int position){
		switch(whichFragment){
        case 1:   
        	TextFragment textFragment = new TextFragment();
        	textFragment.setArguments(buildArgs(topic,position));
        	fragments.add(textFragment);
            break;
        case 2:
        	BilingualFragment bFragment = new BilingualFragment();
        	bFragment.setArguments(buildArgs(topic,position));
        	fragments.add(bFragment);
            break;
        case 3:
        	HtmlFragment hFragment = new  HtmlFragment();
        	hFragment.setArguments(buildArgs(topic,position));
        	fragments.add(hFragment);
            break;
        case 4:
        	ExamFragment eFragment = new ExamFragment();
        	eFragment.setArguments(buildArgs(topic,position));
        	fragments.add(eFragment);
            break;
        case 5:
        	FileFragment fFragment = new FileFragment();
        	fFragment.setArguments(buildArgs(topic,position));
        	fragments.add(fFragment);
            break;
        case 6:
        	// Also kept in lrcFragment so setPromptMessage can highlight lines; with several lyric
        	// pages, only the last one built is kept.
        	lrcFragment = new LrcFragment();
        	lrcFragment.setArguments(buildArgs(topic,position));
        	fragments.add(lrcFragment);
            break;
        }
	}
	/**
	 * 显示播放器视图等信息
	 * 配合initPlayer()(播放器的初始化)
	 */
	private void showPlayerView(){
		// Does nothing unless a switch is pending; showPlayNextButtons sets isSwitching and moves
		// the pager before calling it.
		if(isSwitching == true){
			finishedLayout.setVisibility(View.GONE);
			playerLayout.setVisibility(View.VISIBLE);
			controlLayout.setVisibility(View.VISIBLE);
			/*第一步：释放播放器*/
			if(mPlayer != null){
				mPlayer.release();
				isPlaying = false;
				playButton.setBackgroundDrawable(DrawableUtil.getStateDrawable(appContext, R.drawable.bt_play_n, R.drawable.bt_play_s));
			}
			/*第二步：复制清空*/
			mPlayer = null;
			/*第三步：构造新的播放器*/
			mPlayer = new AudioPlayer(progressBar);
			mPlayer.setActivity(ContentActivity.this);
			mPlayer.setDataSource(audioPaths[currentIndex]);
			// The saved position is read here, before resetSeekState below sets every page's saved
			// values back to zero.
			mPlayer.mediaPlayer.seekTo(seekPositions[currentIndex]);
			progressBar.setProgress(0);
			mPlayer.prepare();
			resetSeekState();
			currentTimeView.setText("00:00");
			// Starting here makes playback carry on to the next page without a press of play.
			if(isPlaying == false && mPlayer != null){		
				mPlayer.play();
				playButton.setBackgroundDrawable(DrawableUtil.getStateDrawable(appContext, R.drawable.bt_pause_n, R.drawable.bt_pause_s));
				isPlaying = true;	
			}
			isSwitching = false;
		}
	}
	
	/**
	 * 选项卡会依照不同的Index显示不同颜色
	 * 当前被选中的是黑色
	 */
	final void highlightTab(){
		for(int i=0;i < tabViews.length;i++){
			// Each tab view carries its page index as its id, set in initFragmentViewPager, so the
			// id can be compared with currentIndex.
			if(tabViews[i].getId() == currentIndex){
				tabViews[i].setBackgroundResource(R.drawable.tab_selected);
				tabViews[i].setTextColor(Color.BLACK);				
			}
			else{
				tabViews[i].setBackgroundResource(0);
				tabViews[i].setTextColor(Color.WHITE);
			}
		}
	}
	/*
	 * 重置状态信息
	 */
	private void resetSeekState(){
		// Needs the arrays sized by initAudio; all three have the page count as length.
		for(int i=0;i<currentTimes.length;i++){
			currentTimes[i] = "00:00";
			durations[i] = "00:00";
			seekPositions[i] = 0;
		}
	}
	/**
	 * 播放器初始化的时候
	 * 需要配合showPlayerView使用
	 * 确保重新初始化不会出错
	 */
	final void initPlayer(){
		// When no page has a non-empty audio path, this falls back to page 0 with a null data
		// source.
		currentIndex = 0;
		audioPaths = contentModule.getAudioPaths();
		String path = null;
		for(int i = 0;i < audioPaths.length;i++){
			String candidate = contentModule.getAudioPaths()[i];
			// 只采用第一个非空的音频路径
			if(!TextUtils.isEmpty(candidate)&& path == null){
				playingIndex = i;
				currentIndex = i;
				lastIndex = i;
				path = candidate;
			}
		}
		// Resetting isPlaying here lets showPlayerView and initFragmentViewPager start the new
		// track.
		if(mPlayer != null){
			mPlayer.release();
			isPlaying = false;
			playButton.setBackgroundDrawable(DrawableUtil.getStateDrawable(appContext, R.drawable.bt_play_n, R.drawable.bt_play_s));
		}
		mPlayer = null;
		mPlayer = new AudioPlayer(progressBar);
		mPlayer.setActivity(ContentActivity.this);		
		mPlayer.setDataSource(path);
		mPlayer.mediaPlayer.seekTo(seekPositions[currentIndex]);
		progressBar.setProgress(0);
		mPlayer.prepare();
		resetSeekState();
		currentTimeView.setText("00:00");
	}

	static void initAudio(ContentActivity activity){
		// A topic switch starts the player whatever playRepeat says, so it needs the arrays too.
		if(AppConfig.playRepeat != 0 || activity.isSwitching){
			activity.playerLayout.setVisibility(View.VISIBLE);
			// The three per-page state arrays are sized to the loaded topic's page count, and each
			// index matches the page and audioPaths index.
			activity.pageCount = activity.contentModule.getPages().length;
			activity.currentTimes = new String[activity.pageCount];
			activity.seekPositions = new int[activity.pageCount];
			activity.durations = new String[activity.pageCount];
			activity.initPlayer();
		}
	}

	private void onTopicFinished() {
		// Show the finish controls if playback was interrupted, otherwise load the next topic.
		if(pausedWhilePlaying)
		{
			// A pause that came in through onPause during playback shows the finished controls
			// instead of moving on to the next topic. currentIndex goes back to the page whose track
			// just ended, so a replay ends on a page of this topic.
			controlLayout.setVisibility(View.GONE);
			finishedLayout.setVisibility(View.VISIBLE);
			isPlaying = false;
			currentIndex = lastIndex;			
			return;
		}
		// Wraps from the last topic to the first: with topicSize 5, topic 5 becomes 6 and then 1.
		AppConfig.currentTopic++;
		if(AppConfig.currentTopic > topicSize)
			AppConfig.currentTopic = 1;
		loadTopicAsync();
	}
	private void loadTopicAsync(){
		// Set before the task starts, so the reload counts as a switch and playback restarts on
		// the new topic.
		isSwitching = true;
		new LoadTopicTask(ContentActivity.this).execute();
	}
	/**
	 * 初始化数据
	 */
	public void initFragmentViewPager(){
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		ArrayList fragments = new ArrayList();
	
		DatabaseHelper db = new DatabaseHelper(appContext);
		// AppConfig.currentTopic selects which topic's pages are read, so it must be updated
		// before this runs.
		int param = AppConfig.currentTopic;
		List<UserProfile> topics = db.getTopics(bookId,param,appContext);
		int tcount = topics.size();
		tabViews = new TextView[tcount];
		
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabLayout.removeAllViews();
		
    	FragmentManager fm = getSupportFragmentManager();
    	
		for(int i =0;i < tcount; i++){
			UserProfile topic = topics.get(i);
			String type = topic.getType();
			tabView = new TextView(this);
			// Tabs share the screen width equally: 720 pixels and 3 pages give 240 each.
			tabView.setWidth(AppConfig.screenWidth/tcount);
			tabView.setGravity(Gravity.CENTER_HORIZONTAL);
			tabView.setTextColor(Color.WHITE);
			tabView.setTextSize(12.0f);
			// The id doubles as the page index that highlightTab compares with currentIndex.
			tabView.setId(i);
			tabViews[i] = tabView;
			tabView.setText(topic.getTitle());
			tabLayout.addView(tabView);
			
			// Unknown types fall through to the text fragment, so each tab gets exactly one
			// fragment, in the same order.
			if(type.equals(AppConfig.textType)){
				addFragment(fragments,topic,1,i);
			}else if(type.equals(AppConfig.htmlType)){
				addFragment(fragments,topic,3,i);
			}else if(type.equals(AppConfig.bilingualType)){
				addFragment(fragments,topic,2,i);
			}else if(type.equals(AppConfig.lrcType)){
				addFragment(fragments,topic,6,i);
			}else if(type.equals(AppConfig.examType)){
				addFragment(fragments,topic,4,i);
			}else if(type.equals(AppConfig.fileType)){
				addFragment(fragments,topic,5,i);
			}else{
				addFragment(fragments,topic,1,i);
			}			
		}
		// The adapter is built once; later loads replace its fragments and refresh the book title,
		// which onCreate already set for the first topic.
		if(pagerAdapter == null){
			pagerAdapter = new ContentFragmentPagerAdapter(fm,fragments);
		} else {
			this.pagerAdapter.updateFragments(fm, fragments);
			updateBookTitle();
		}
		viewPager.setAdapter(this.pagerAdapter);
		this.pagerAdapter.notifyDataSetChanged();
		//Adapter created finish
		int index = currentIndex;
		viewPager.setCurrentItem(index);
		// Keeps every page alive, so fragments and their state survive paging.
		viewPager.setOffscreenPageLimit(tcount);
		highlightTab();
		
		for(int i =0;i<tabViews.length;i++){
			tabViews[i].setOnClickListener(new TabClickListener(ContentActivity.this,i));
		}	
		
		viewPager.setOnPageChangeListener(new PageChangeListener(ContentActivity.this));
		
		// On a topic switch, the player is rebuilt for the first page with audio and started at
		// once.
		if(isSwitching == true){
			finishedLayout.setVisibility(View.GONE);
			playerLayout.setVisibility(View.VISIBLE);
			controlLayout.setVisibility(View.VISIBLE);
			/*第一步; 初始化播放器*/
			initPlayer();
			/*第二步：播放*/
			if(isPlaying == false && mPlayer != null){				
				mPlayer.play();
				playButton.setBackgroundDrawable(DrawableUtil.getStateDrawable(appContext, R.drawable.bt_pause_n, R.drawable.bt_pause_s));
				isPlaying = true;	
			}
			isSwitching = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The player is released before finishing, so the audio stops with the screen.
		case R.id.button_close:			
			if(mPlayer != null){				
				mPlayer.release();
			}
			mPlayer = null;
			finish();
			break;
		case R.id.btn_setting:
			startActivity(new Intent(this,SettingActivity.class));
			break;
        // Replay rewinds the current track, resumes it and hides the finished panel.
        case R.id.btn_replay:        	
       	 	controlLayout.setVisibility(View.VISIBLE);
       	 	finishedLayout.setVisibility(View.GONE);
       	 	if(mPlayer != null){	
       	 		mPlayer.mediaPlayer.seekTo(0);
       	 		progressBar.setProgress(0);
       	 		currentTimeView.setText("00:00");
       	 		if(isPlaying == false){
       	 			mPlayer.play();
       	 			isPlaying = true;
       	 			playButton.setBackgroundDrawable(DrawableUtil.getStateDrawable(appContext, R.drawable.bt_pause_n, R.drawable.bt_pause_s));
       	 		}
			}
            break;
        // Toggles between play and pause; this needs mPlayer to exist.
        case R.id.btn_play:        	
       	 	if(isPlaying == true){     		
       	 		v.setBackgroundDrawable(DrawableUtil.getStateDrawable(appContext, R.drawable.bt_play_n, R.drawable.bt_play_s));       	 		
       	 		mPlayer.pause();
       	 		isPlaying = false;
       	 	}
       	 	else{
       	 		v.setBackgroundDrawable(DrawableUtil.getStateDrawable(appContext, R.drawable.bt_pause_n, R.drawable.bt_pause_s));
       	 		mPlayer.play();
       	 		isPlaying = true;
       	 	}
        	break;
        case R.id.btn_next:       	
        	AppConfig.currentTopic++;
			if(AppConfig.currentTopic > topicSize)
				AppConfig.currentTopic = 1;
			loadTopicAsync();
			break;
        case R.id.btn_prev:        	
        	// Previous wraps the other way: from topic 1 it goes to topicSize.
        	AppConfig.currentTopic--;
			if(AppConfig.currentTopic <= 0)
				AppConfig.currentTopic = topicSize;
			loadTopicAsync();
			break;
		default:
		    break;
		}
	}


	/**
	 * Turns milliseconds into mm:ss: 125000 gives 2 minutes and 5 seconds, shown as 02:05; minutes
	 * are not folded into hours, so one hour shows as 60:00.
	 */
	public void setCurtime(int duration){
		String str1 = (duration / 60000 < 10 ? "0" : "") + duration / 60000;
		StringBuilder  str2 = new StringBuilder("");
		if ((duration / 1000) % 60 < 10) {
			str2.append("0" + (duration / 1000) % 60);
		} else {
			str2.append((duration / 1000) % 60);
		}
		currentTimeView.setText(str1 + ":" + str2);
		currentTimeView.invalidate();
	}
	public void setTotalTime(String time){
		totalTimeView.setText(time);
		totalTimeView.invalidate();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.c.a.a_2.c(this);
		setContentView(R.layout.activity_content);
		
		
		playerLayout = (RelativeLayout) findViewById(R.id.playerLayout);
		finishedLayout = (RelativeLayout) findViewById(R.id.finishedLayout);
		controlLayout = (RelativeLayout) findViewById(R.id.controlLayout);
		replayButton = (Button)findViewById(R.id.btn_replay);
		nextButton = (Button)findViewById(R.id.btn_next);
		prevButton = (Button) findViewById(R.id.btn_prev);
		bookTitleView = (TextView)findViewById(R.id.txt_book_title);
		settingButton = (Button)findViewById(R.id.btn_setting);
		closeButton = (Button)findViewById(R.id.button_close);
		tabLayout =(LinearLayout)findViewById(R.id.tabsLayout);	
		playButton = (ImageButton)findViewById(R.id.btn_play);	
		progressBar = (SeekBar)findViewById(R.id.playerSeekbar);
		currentTimeView = (TextView)findViewById(R.id.text_cur_time);
		totalTimeView = (TextView)findViewById(R.id.text_total_time);
		titleView = (TextView)findViewById(R.id.text_title);
		
		controlLayout.setVisibility(View.VISIBLE);
		finishedLayout.setVisibility(View.GONE);
		
		// The callback is registered before the settings screen can be opened from here.
		SettingActivity.setmIonSettingSaveListener(mIonSettingSaveListener);
        
	    closeButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		replayButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		playButton.setOnClickListener(this);		
        //Set the seek event listener
        
        progressBar.setOnClickListener(new SeekBarClickListener(ContentActivity.this));
        progressBar.setOnSeekBarChangeListener(new SeekBarChangeListener(ContentActivity.this));
        
        Intent intent = this.getIntent();
        // The intent must carry extras; a missing key reads as 0.
        bookId = intent.getExtras().getInt("bookId");
        topicId = intent.getExtras().getInt("topicId");
        firstTopicId = intent.getExtras().getInt("firstTopicId");
        topicSize = intent.getExtras().getInt("topicSize");
        // The chosen topic becomes the current one before the title and the first load use it.
        AppConfig.currentTopic = topicId;
        updateBookTitle();
        new LoadTopicTask(this).execute();
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(mPlayer != null){
			mPlayer.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * True from an onPause during playback until the next onRestart or onResume; onTopicFinished
	 * reads it to stop instead of loading the next topic.
	 */
	boolean pausedWhilePlaying = false;
	public void onLrcClicked(int index){
		// Taps seek only while playing; the jump lands 300 ms before the line's start time.
		if(isPlaying == true){
			currentLrcIndex = index;
			Reading item = (Reading) contentModule.readings.get(index);
			mPlayer.mediaPlayer.seekTo(item.getStartTime()-300);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(mPlayer != null && isPlaying){
			pausedWhilePlaying = true;
		}
		com.c.a.a_2.a(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if(pausedWhilePlaying){
			pausedWhilePlaying = false;
		}	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(pausedWhilePlaying){
			pausedWhilePlaying = false;
		}	
		com.c.a.a_2.b(this);
	}
	
	public void showPlayNextButtons() {
		// If the current page has no audio, the page of the last track is used instead.
		if(audioPaths[currentIndex] == null)
			currentIndex = lastIndex;
		// playMode 0 stops and shows the finished panel; 1 plays the following pages and then
		// moves to the next topic; 2 loops over this topic's pages or repeats the track.
		switch(SettingsStore.playMode)
		{
		case 0:{
			controlLayout.setVisibility(View.GONE);
			finishedLayout.setVisibility(View.VISIBLE);
			isPlaying = false;
			break;
		}
		case 1:{
			CHECKTAG:while(true){
				// Example: with paths a, none and c, starting from page 0, page 1 is skipped and
				// page 2 plays; from page 2 the index runs past the end and the topic finishes.
				// With playRepeat 1 or less, the topic finishes at once.
				if(AppConfig.playRepeat > 1){
					int msize = audioPaths.length;
					currentIndex ++;
					if(currentIndex < msize){
						if(audioPaths[currentIndex] != null){
							viewPager.setCurrentItem(currentIndex);
							isSwitching = true;
							showPlayerView();
							break CHECKTAG;
						}
						else
							continue CHECKTAG;
					}
					else{
						onTopicFinished();
						break CHECKTAG;
					}
				}
				else
				{
					onTopicFinished();
					break CHECKTAG;
				}
			}			
			break;
		}
		case 2:{
			CHECKTAG:while(true){
				// Works like mode 1, but running past the last page restarts at page 0, because -1
				// is incremented first.
				if(AppConfig.playRepeat > 1){
					int msize = audioPaths.length;
					currentIndex ++;
					if(currentIndex < msize){
						if(audioPaths[currentIndex] != null){
							viewPager.setCurrentItem(currentIndex);
							isSwitching = true;
							showPlayerView();
							break CHECKTAG;
						}
						else
							continue CHECKTAG;
					}
					else{
						currentIndex = -1;
						continue CHECKTAG;
					}
				}
				else
				{
					
					// With playRepeat 1 or less, the same track rewinds and plays again.
					if(mPlayer != null){       	 		
	       	 			mPlayer.pause();
	       	 			isPlaying = false;
	       	 			mPlayer.mediaPlayer.seekTo(0);
	       	 			progressBar.setProgress(0);
	       	 			isPlaying = true;
	       	 			mPlayer.play();
	       	 			playButton.setBackgroundDrawable(DrawableUtil.getStateDrawable(appContext, R.drawable.bt_pause_n, R.drawable.bt_pause_s));
	       	 		}
					break CHECKTAG;
				}
		
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Shows the time, then highlights the lyric line whose start time was passed most recently.
	 */
	public void setPromptMessage(int duration){
		setCurtime(duration);
		//Refresh the LRC Fragment Here
		if(contentModule != null){
			if(lrcFragment != null){
				if(contentModule.readings != null){
					int index = 0;
					int total = contentModule.readings.size();
					while(index < total){
						Reading current = (Reading) contentModule.readings.get(index);
						int pausetime = current.getStartTime();
						if(duration < pausetime)
						{
							if(index == 0 || duration >= ((Reading) contentModule.readings.get(index-1)).getStartTime())
							{
								currentLrcIndex = index - 1;
								// Before the first line's start there is nothing to highlight.
								if(currentLrcIndex == -1)
									break;
								// Lines after index 2 get level 1, and the first three lines get
								// level 2.
								if(currentLrcIndex > 2)
									lrcFragment.setLevel(currentLrcIndex,1);
								else
									lrcFragment.setLevel(currentLrcIndex,2);
								break;
							}
						}
						else if(index == contentModule.readings.size() - 1)
						{
							// A time exactly equal to the last start matches neither branch and
							// leaves the highlight unchanged.
							if(duration > pausetime)
							{
								currentLrcIndex = index;
								lrcFragment.setLevel(currentLrcIndex,3);
								break;
							}
						}
						index ++;
						
					}
				}
			}
		}
		
	}
	public void reSetting() {
		// Above SDK 10 the adapter is dropped so a new one gets built; on older versions it is
		// reused and the book title is refreshed as well.
		if(Build.VERSION.SDK_INT > 10){
			pagerAdapter = null;
		}
		initFragmentViewPager();
	}
	
}
