/*
 * Shows pins one per page in a ViewPager, with a bottom bar of repin, like, comment and share
 * actions that act on the visible page. The fragment starts in one of two ways. With a single pin
 * id it fetches that pin through SinglePinAction and shows it as a one-page list. With a list of
 * pins and a start position it shows that list, and an optional loader fetches older pins when the
 * last page is selected. The inner DetailPinAdapter inflates page views and caches them by
 * position. Each page first shows a small image; when it becomes the primary page, the adapter
 * switches to a larger image and requests the full pin to fill the owner, via, board, comment,
 * repin and like sections. The bottom buttons store the page position in their tags, and
 * onPageSelected keeps those tags current.
 */
package com.huaban.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huaban.android.AppContext;
import com.huaban.android.R;
import com.huaban.android.activity.ArgsPin;
import com.huaban.android.activity.DetailImageAc;
import com.huaban.android.activity.LoginActivity;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.activity.PinActivity;
import com.huaban.android.activity.base.HBFragment;
import com.huaban.android.adapter.CommentAdapter;
import com.huaban.android.adapter.LikesAdapter;
import com.huaban.android.kit.ConfigUtils;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.action.SinglePinAction;
import com.huaban.android.view.ShareMenu;
import com.huaban.android.widget.HBIBtn;
import com.huaban.android.widget.LikePinBtn;
import com.huaban.android.widget.NoScrollGridView;
import com.huaban.android.widget.NoScrollListView;
import com.huaban.api.model.Pin;

import java.util.ArrayList;
import java.util.List;

public class DetailPinFragment extends HBFragment implements FragmentBackPressFilter {

    /**
     * Set in onCreate and read in onViewCreated to choose between showing the passed list and
     * fetching one pin. It stays null when the fragment has no arguments, and then neither branch
     * of onViewCreated runs.
     */
    private InputParams mInputParams;
    /**
     * The two ways the fragment can be started: by a pin id alone, or by a list of pins with a
     * start position.
     */
    private enum InputParams{
        SinglePinId,
        ListPins
    }

    /**
     * Created in onCreateView. Its mPins is the list that the bottom-bar buttons index with the
     * position stored in their tags.
     */
    DetailPinAdapter mAdapter;
    private ArrayList<Pin> mPins;
    /**
     * Defaults to -1. When the fragment has arguments, onCreate replaces it with the "position"
     * argument, and Bundle.getInt gives 0 when that key is absent, as in single-pin mode. In that
     * case the bottom buttons start tagged with page 0, which matches the one-page list.
     */
    private int mPosition=-1;
    /**
     * Loader for older pins, taken from the arguments. When it is null, reaching the last page
     * only shows a toast.
     */
    private IUILoader mMoreLoader;

    /**
     * Created on the first share tap and reused for later ones.
     */
    ShareMenu mShareMenu;
    /**
     * The comment fragment is reused only while it is still added. Once it has been removed, the
     * next call builds a new one for the given position and pinid. onDestroyView clears it.
     */
    public DetailPinCommentFragment getDPCommentFragment(int position,String pinid){
        if(mDPCommentFragment==null||!mDPCommentFragment.isAdded()){
            mDPCommentFragment=DetailPinCommentFragment.newInstance(position,pinid);
            // After a successful comment, updateView re-requests that page's full pin so its
            // comment list refreshes. Popping the back stack then removes the comment fragment
            // that the comment button added with addToBackStack.
            mDPCommentFragment.setOnCommentListener(new com.huaban.android.fragment.DetailPinCommentFragment.OnCommentListener() {
                @Override
                public void OnCommentSuccess(int position) {
                    mAdapter.updateView(position);
                    DetailPinFragment.this.getFragmentManager().popBackStack();
                }
            });
        }
        return mDPCommentFragment;
    }
    /**
     * Single-pin mode: only the id is stored, and the pin is fetched in onViewCreated.
     */
    public static DetailPinFragment newInstance(String pinid) {
        DetailPinFragment f = new DetailPinFragment();
        Bundle b=new Bundle();
        b.putString("pinid",pinid);
        f.setArguments(b);
        return f;
    }

    /**
     * List mode: the pins travel as a parcelable list, and the pager opens on the given position.
     */
    public static DetailPinFragment newInstance(ArrayList<Pin> pins,int position) {
        DetailPinFragment f = new DetailPinFragment();
        Bundle b=new Bundle();
        b.putParcelableArrayList("pins",pins);
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }
    /**
     * List mode with load-more. putSerializable is given an IUILoader, so IUILoader must be
     * Serializable for this to compile. onPageSelected passes the loader to getOlder.
     */
    public static DetailPinFragment newInstance(ArrayList<Pin> pins,int position,IUILoader moreLoader) {
        DetailPinFragment f = new DetailPinFragment();
        Bundle b=new Bundle();
        b.putParcelableArrayList("pins",pins);
        b.putInt("position", position);
        b.putSerializable("iuiloader", moreLoader);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Absent keys read back as null, or as 0 for "position". A pinid takes precedence: when
        // both a pinid and pins are present, the mode is SinglePinId. Without a pinid, both
        // branches below select ListPins, whatever pins and position hold.
        Bundle b = getArguments();
        if(b!=null){
            mPins=b.getParcelableArrayList("pins");
            mPosition=b.getInt("position");
            mPinid=b.getString("pinid");
            mMoreLoader=(IUILoader)b.getSerializable("iuiloader");

            if(mPinid!=null){
                mInputParams=InputParams.SinglePinId;
            }
            else
            if(mPins!=null&&mPosition!=-1){
                mInputParams=InputParams.ListPins;
            }
            else{
                mInputParams=InputParams.ListPins;
            }
        }
    }

    @Override
    public boolean onBackPress() {
        // 1: full-screen touch mode
        MainActivity.shareSlidingMenu().setTouchModeAbove(1);
        return false;
    }

    ViewPager mViewPager;
    Button mBtnRepin,mBtnComment,mBtnShare;
    LikePinBtn mBtnLikePin;
    ImageView mImgLiked;
    RelativeLayout mLayoutBottomBar;
    DetailPinCommentFragment mDPCommentFragment;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params from XML are not resolved
        // against the container.
        View view=inflater.inflate(R.layout.fragment_detail_pin,null);
        mViewPager=(ViewPager)view.findViewById(R.id.viewpager);
        mBtnRepin=(Button)view.findViewById(R.id.btn_repin);
        mBtnLikePin=(LikePinBtn)view.findViewById(R.id.btn_like);
        mBtnComment=(Button)view.findViewById(R.id.btn_comment);
        mBtnShare=(Button)view.findViewById(R.id.btn_share);
        // The flag defaults to true, so the guide overlay shows on every visit until it is tapped
        // once. The tap stores false. Calling setVisibility on a ViewStub that has already been
        // inflated applies to the inflated layout, so the guide is hidden.
        boolean isDetailPinFirst = ConfigUtils.readBoolean(getRefAct(), "is_detail_pin_first", true);
        if(isDetailPinFirst){
            final  ViewStub vs=(ViewStub) view.findViewById(R.id.viewstub_guide_detail_pin);
            vs.inflate();
            view.findViewById(R.id.layout_viewstub_guide)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfigUtils.writeBoolean(getRefAct(), "is_detail_pin_first", false);
                            vs.destroyDrawingCache();
                            vs.setVisibility(View.GONE);
                        }
                    });
        }
        mImgLiked=(ImageView)view.findViewById(R.id.img_icon_like);
        mLayoutBottomBar=(RelativeLayout)view.findViewById(R.id.layout_detail_pin_bottom_bar);
        // Setting a click listener also makes the bar clickable, so touches on its empty area are
        // consumed by the bar instead of reaching the views behind it.
        mLayoutBottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("", "bottom bar click");
            }
        });
        // Each tag holds the page index its button acts on. It starts at mPosition, and
        // onPageSelected retags all three buttons on every page change.
        mBtnRepin.setTag(mPosition);
        mBtnShare.setTag(mPosition);
        mBtnComment.setTag(mPosition);
        // Only redirects to login when needed. The button's pin id and liked state come from init,
        // which onUpdatePin calls when the current page's full pin arrives.
        mBtnLikePin.setOnLikedListener(new LikePinBtn.OnLikedListener() {
            @Override
            public void onLiked() {
                //login
                if (LoginActivity.needLogin(getRefAct())) {
                    LoginActivity.showFromMain(DetailPinFragment.this.getActivity());
                    return;
                }
            }
        });
        mBtnRepin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginActivity.needLogin(getRefAct())) {
                    LoginActivity.showFromMain(DetailPinFragment.this.getActivity());
                    return;
                }
                // The tag is an autoboxed Integer set from mPosition or from onPageSelected, so
                // this cast unboxes it.
                int position=(int)v.getTag();
                // The adapter's list is null until list mode hands it over or the single-pin fetch
                // completes, so early taps do nothing.
                if (mAdapter == null || mAdapter.mPins == null)
                    return;
                Pin pin=mAdapter.mPins.get(position);
                ArgsPin args=new ArgsPin(PinActivity.PinType.RePin,null,pin,null);
                PinActivity.show(getRefAct(),args);
            }
        });
        mBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps cannot queue several animations and fragment
                // adds. Every exit path, including onAnimationEnd, makes the button clickable
                // again.
                mBtnComment.setClickable(false);
                if (LoginActivity.needLogin(getRefAct())) {
                    LoginActivity.showFromMain(DetailPinFragment.this.getActivity());
                    mBtnComment.setClickable(true);
                    return;
                }
                // Captured at tap time, so the comment fragment targets the page that was current
                // when tapped, even if the user swipes during the animation.
                final int position=(int)v.getTag();
                if (mAdapter == null || mAdapter.mPins == null) {
                    mBtnComment.setClickable(true);
                    return;
                }
                // One animation instance runs on the three other buttons. The listener is attached
                // on the same thread before any frame is drawn, so the end callback still fires.
                Animation animation = AnimationUtils.loadAnimation(getRefAct(), R.anim.anim_detail_pin_bar_dismiss);
                mBtnRepin.startAnimation(animation);
                mBtnShare.startAnimation(animation);
                mBtnLikePin.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Pin pin = mAdapter.mPins.get(position);
                        FragmentTransaction ft = DetailPinFragment.this.getFragmentManager().beginTransaction();
                        // The comment fragment is placed inside the bottom bar and recorded on the
                        // back stack, so back or popBackStack removes it. commitAllowingStateLoss
                        // lets the commit go ahead even if the activity state was saved before the
                        // animation ended.
                        ft.add(R.id.layout_detail_pin_bottom_bar,getDPCommentFragment(position, pin.pinid));
                        ft.addToBackStack(null);
                        ft.commitAllowingStateLoss();
                        mBtnComment.setClickable(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (mAdapter == null || mAdapter.mPins == null)
                    return;
                Pin pin = mAdapter.mPins.get(position);
                // Built lazily with the activity and kept for later shares.
                if (mShareMenu == null)
                    mShareMenu = new ShareMenu(getRefAct());
                mShareMenu.show(pin);
            }
        });

        mAdapter=new DetailPinAdapter(getRefAct());
        // Called by the adapter when the full pin for the page on screen arrives. It points the
        // like button at that pin's id and liked flag.
        mAdapter.setOnUpdatePinListener(new OnUpdatePinListener() {
            @Override
            public void onUpdatePin(Pin pin) {
                if(pin!=null)
                mBtnLikePin.init(pin.pinid,pin.liked);
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Full-screen touch mode is used on the first page and margin mode on the rest.
                switch (position) {
                    case 0:
                        // 1: full-screen touch mode
                        MainActivity.shareSlidingMenu().setTouchModeAbove(1);
                        break;

                    default:
                        // 0: margin touch mode
                        MainActivity.shareSlidingMenu().setTouchModeAbove(0);
                        break;
                }
                // The last-page check uses the fragment's mPins, which load-more keeps equal to
                // mAdapter.mPins.
                if(position==mPins.size()-1){
                    if(mMoreLoader!=null)
                        getUILoader().getOlder(mMoreLoader, new UICallback<ArrayList<Pin>>() {
                            @Override
                            public void onPre(UIResult<ArrayList<Pin>> result) {
                                // Informs the user while the older pins are loading.
                                Toast.makeText(getRefAct(),"加载更多中...",Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onPost(UIResult<ArrayList<Pin>> result, ArrayList<Pin> object) {
                                // On failure the stack trace is printed and a toast shown; the
                                // current list is kept.
                                if(result.hasEx()) {
                                    result.getEx().printStackTrace();
                                    Toast.makeText(getRefAct(),"加载失败",Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    if(object==null||object.size()==0)
                                        return;
                                    // The loader returns its whole list with the older pins
                                    // appended; it replaces the adapter's list and mPins. A null
                                    // or empty result leaves the list as it was, and errors are
                                    // shown in a toast.
                                    mAdapter.mPins=object;
                                    mPins=object;
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    else
                        Toast.makeText(getRefAct(),"最后一张",Toast.LENGTH_SHORT).show();
                }
                // Retagged after the load-more check so the repin, share and comment buttons act
                // on the page now visible.
                mBtnRepin.setTag(position);
                mBtnShare.setTag(position);
                mBtnComment.setTag(position);
            }
        });
        View btnLeft = view.findViewById(R.id.btn_left);
        // Back button: restores full-screen touch mode, then pops this fragment off the back
        // stack.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1: full-screen touch mode
                MainActivity.shareSlidingMenu().setTouchModeAbove(1);
                DetailPinFragment.this.getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    @Override
    protected void onAddedFragmentPopBackStack() {
        super.onAddedFragmentPopBackStack();
        MainActivity.controlSlidingMenu(getRefAct(), MainActivity.SMAction.ShowMenuOnly);
    }
    private String mPinid;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before any data exists. getCount returns 0 while the list is null, so the pager
        // stays empty until one of the branches below supplies pins.
        mViewPager.setAdapter(mAdapter);
        MainActivity.controlSlidingMenu(getRefAct(), MainActivity.SMAction.ShowMenuOnly);
        if(mInputParams==InputParams.ListPins){
            // The adapter gets the same ArrayList object the fragment holds, so both refer to one
            // list until load-more replaces both with the loader's result.
            mAdapter.mPins=mPins;
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(mPosition);
        }
        else
        if(mInputParams==InputParams.SinglePinId){
            // Fetches the pin by id. On success the pin is wrapped in a one-element list and page
            // 0 is shown. On error the trace is printed and the pager stays empty.
            SinglePinAction action = new SinglePinAction();
            action.setPinId(mPinid);
            getUILoader().action(action, new UICallback<Pin>() {
                public void onPre(UIResult<Pin> result) {

                }
                @Override
                public void onPost(UIResult<Pin> result, Pin object) {
                    if(result.hasEx()){
                        result.getEx().printStackTrace();
                        return;
                    }
                    ArrayList<Pin> pins=new ArrayList<Pin>();
                    pins.add(object);
                    mAdapter.mPins=pins;
                    mAdapter.notifyDataSetChanged();
                    mViewPager.setCurrentItem(0);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the listener so the comment fragment keeps no callback into this fragment's
        // adapter or fragment manager once the view is gone. The next getDPCommentFragment call
        // then builds a fresh fragment.
        if(mDPCommentFragment!=null){
            mDPCommentFragment.setOnCommentListener(null);
            mDPCommentFragment=null;
        }
    }

    /**
     * Callback from the adapter, fired with the freshly loaded pin only when its page is the
     * pager's current item.
     */
    public interface OnUpdatePinListener {
        void onUpdatePin(Pin pin);
    }

    /**
     * Page views are inflated in instantiateItem, stored in mViews by position, and carry a Holder
     * as their tag. setPrimaryItem decides when a page gets its larger image and its full-pin
     * request. The adapter is also the touch listener for WebView pages: their events go to a
     * GestureDetector, and a single tap opens the full image.
     */
    public class DetailPinAdapter extends PagerAdapter implements View.OnTouchListener{

        /**
         * View references for one page, looked up once per inflated view. When isGIF is true, the
         * image is shown in mWebView and mIBtnPinImg is left alone.
         */
        class Holder {

            RelativeLayout mLayoutImgContain;
            HBIBtn mIBtnPinImg;
            TextView mTvDescription;


            /**
             * Used for both the owner row and the via row: an avatar, a label, a name, and a cover
             * button whose tag holds the user id.
             */
            class HeadTextHolder {
                HBIBtn mIBtnHead;
                TextView mTvAction;
                TextView mTvDetail;
                Button mBtnConver;
            }

            /**
             * The board row: the board name plus four thumbnail buttons that updateView fills from
             * the board's pins.
             */
            class BoardTextHolder {
                HBIBtn[] mListIBtnBoards;
                TextView mTvAction;
                TextView mTvDetail;
                Button mBtnConver;
            }

            View mLayoutOwner;
            HeadTextHolder mIncludeOwner = new HeadTextHolder();
            View mLayoutVia;
            HeadTextHolder mIncludeVia = new HeadTextHolder();
            View mLayoutTo;
            BoardTextHolder mIncludeTo = new BoardTextHolder();

            TextView mTvCommentCount;
            NoScrollListView mLvComments;
            LinearLayout mLayoutCommentContain;

            LinearLayout mLayoutRepinContain;
            TextView mTvRepinCount;
            /**
             * One array of four thumbnail buttons for each of the four repin board views in
             * listRepinBoard, added in the same index order in instantiateItem.
             */
            ArrayList<HBIBtn[]> mListRepinBoard=new ArrayList<HBIBtn[]>();
            View[] listRepinBoard;



            View mLine0;
            View mLine1;
            ImageView mLine2;

            LinearLayout mLayoutLikeContain;
            TextView mTvLikeCount;
            NoScrollGridView mGvLikes;
            LikesAdapter mLikesAdapter;


            /**
             * Set on every bind in instantiateItem: true for GIF images and for images taller than
             * 2048.
             */
            boolean isGIF;
            WebView mWebView;
        }
        public List<Pin> mPins;
        /**
         * Cached page views keyed by position. instantiateItem reuses an entry when one exists,
         * and destroyItem removes it.
         */
        SparseArray<View> mViews=new SparseArray<View>();
        Context mContext;
        /**
         * mFirstInit stays false until setPrimaryItem first finds its page view already created.
         * mOldPosition is the last primary position recorded by the later branch of
         * setPrimaryItem, and getCurrentPin reads it.
         */
        private boolean mFirstInit;
        private int mOldPosition=-1;
        private int mScreenWidth;
        public DetailPinAdapter(Context ctx){
            mContext=ctx;
            // Target width for image buttons and WebViews; WebView heights are scaled from it.
            mScreenWidth=AppContext.getInstance(ctx).getScreenWidth(ctx);
            // A single action reused by every updateView call; its pin id is overwritten before
            // each request.
            mSinglePinImpl=new SinglePinAction();
            mGD=new GestureDetector(ctx,new DetailPinGestureListener());
        }
        private OnUpdatePinListener mUpdatePinListener;
        public void setOnUpdatePinListener(OnUpdatePinListener l){
            mUpdatePinListener=l;
        }

        /**
         * Repins the pin at the position held in the clicked view's tag.
         */
        View.OnClickListener mRepinClick=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=(int)v.getTag();
                Pin repin=mPins.get(position);
                ArgsPin args=new ArgsPin(PinActivity.PinType.RePin,null,repin,null);
                PinActivity.show(getRefAct(), args);
            }
        };
        /**
         * The tag holds a board id string; a board detail fragment for that id is added through
         * MainActivity.
         */
        View.OnClickListener mUserBoardClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String boardid=(String)v.getTag();
                AragsOfReplace a=new AragsOfReplace(true, FragmentFactory.FragmentType.BoardDetail, ActionOfReplace.Itself, boardid);
                MainActivity.add(mContext,a);
            }
        };
        /**
         * The tag holds a user id string; a user detail fragment for that id is added through
         * MainActivity.
         */
        View.OnClickListener mUserInfoClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid=(String)v.getTag();
                AragsOfReplace a=new AragsOfReplace(true, FragmentFactory.FragmentType.UserDetail,ActionOfReplace.Itself, userid);
                MainActivity.add(mContext,a);
            }
        };

        /**
         * Opens the full image of the pin at mOldPosition, the page last recorded as primary.
         */
        View.OnClickListener mDetailIamgeClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailImageAc.show(mContext,getCurrentPin());
            }
        };

        /**
         * 单击时打开大图
         */
        class DetailPinGestureListener extends GestureDetector.SimpleOnGestureListener{
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            public boolean onSingleTapUp(MotionEvent e){
                DetailImageAc.show(mContext,getCurrentPin());
                return true;
            }
        }
        private GestureDetector mGD;
        /**
         * Only WebView pages use this listener. A true result skips the WebView's own touch
         * handling for that event; a false result lets the WebView handle it.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return mGD.onTouchEvent(motionEvent);
        }

        /**
         * ViewPager calls this on many layout passes, not only when the page changes. The first
         * branch waits until the primary page's view exists, then loads its larger image and full
         * data once. Afterwards, work runs only when the position differs from mOldPosition. For
         * example, swiping from 2 to 3 resets page 2 to the small getFW192 image, and
         * updateView(3) loads the getFW554 image and requests pin 3.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            if(!mFirstInit){
                if (mViews.get(position) != null) {
                    Holder holder = (Holder) mViews.get(position).getTag();
                    Pin pin = mPins.get(position);
                    if (!holder.isGIF) {
                        holder.mIBtnPinImg.setUrl(pin.imageFile.getFW192());
                        holder.mIBtnPinImg.displayWithMemory();
                        holder.mIBtnPinImg.setOnClickListener(mDetailIamgeClickListener);
                    }
                    updateView(position);
                    mFirstInit=true;
                }
                super.setPrimaryItem(container, position, object);
            }
            else{
                if(mOldPosition!=position){
                    if (mViews.get(mOldPosition) != null) {
                        Holder holder = (Holder) mViews.get(mOldPosition).getTag();
                        Pin pin = mPins.get(mOldPosition);
                        if (!holder.isGIF) {
                            holder.mIBtnPinImg.setUrl(pin.imageFile.getFW192());
                            holder.mIBtnPinImg.displayWithMemory();
                            holder.mIBtnPinImg.setOnClickListener(mDetailIamgeClickListener);
                        }
                    }
                    updateView(position);
                }
                mOldPosition=position;
                super.setPrimaryItem(container, position, object);
            }
        }
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // WebView pages have their WebView destroyed; other pages have their image recycled.
            // The view is then removed from the container and dropped from the cache, so the next
            // instantiateItem for this position inflates a new view.
            Holder holder=(Holder)mViews.get(position).getTag();
            if(holder.isGIF){
                holder.mWebView.destroyDrawingCache();
                holder.mWebView.destroy();
                holder.mWebView.setOnClickListener(null);
            }
            else{
                holder.mIBtnPinImg.recycle();
                holder.mIBtnPinImg.setOnClickListener(null);
            }
            container.removeView(mViews.get(position));
            mViews.remove(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view is inflated and its Holder built only when the position is not cached. Pin
            // data is bound on every call after that. This pass only hides the owner, via, board
            // and divider rows; updateView's callback can show them again.
            View view = null;
            if (mViews.get(position) == null) {
                view = View.inflate(mContext, R.layout.cell_detail_pin, null);
                Holder holder = new Holder();
                holder.mLayoutImgContain = (RelativeLayout) view.findViewById(R.id.layout_detail_pin_contain);
                holder.mIBtnPinImg = (HBIBtn) view.findViewById(R.id.ibtn_detail_pin_img);
                holder.mTvDescription = (TextView) view.findViewById(R.id.tv_des);

                View lyOwner=view.findViewById(R.id.include_owner);
                holder.mLayoutOwner = lyOwner;
                holder.mIncludeOwner.mIBtnHead = (HBIBtn) lyOwner.findViewById(R.id.ibtn_head);
                holder.mIncludeOwner.mTvAction = (TextView) lyOwner.findViewById(R.id.tv_action);
                holder.mIncludeOwner.mTvDetail = (TextView) lyOwner.findViewById(R.id.tv_detail);
                holder.mIncludeOwner.mBtnConver = (Button) lyOwner.findViewById(R.id.btn_conver);

                View lyVia=view.findViewById(R.id.include_via);
                holder.mLayoutVia= lyVia;
                holder.mIncludeVia.mIBtnHead = (HBIBtn) lyVia.findViewById(R.id.ibtn_head);
                holder.mIncludeVia.mTvAction = (TextView) lyVia.findViewById(R.id.tv_action);
                holder.mIncludeVia.mTvDetail = (TextView) lyVia.findViewById(R.id.tv_detail);
                holder.mIncludeVia.mBtnConver = (Button) lyVia.findViewById(R.id.btn_conver);

                View lyTo=view.findViewById(R.id.include_to);
                holder.mLayoutTo=lyTo;
                View lyBoards = lyTo.findViewById(R.id.include_user_board);
                holder.mIncludeTo.mListIBtnBoards = new HBIBtn[4];
                holder.mIncludeTo.mListIBtnBoards[0] = (HBIBtn) lyBoards.findViewById(R.id.ibtn_user_board_1);
                holder.mIncludeTo.mListIBtnBoards[1] = (HBIBtn) lyBoards.findViewById(R.id.ibtn_user_board_2);
                holder.mIncludeTo.mListIBtnBoards[2] = (HBIBtn) lyBoards.findViewById(R.id.ibtn_user_board_3);
                holder.mIncludeTo.mListIBtnBoards[3] = (HBIBtn) lyBoards.findViewById(R.id.ibtn_user_board_4);
                holder.mIncludeTo.mTvAction = (TextView) lyTo.findViewById(R.id.tv_action);
                holder.mIncludeTo.mTvDetail = (TextView) lyTo.findViewById(R.id.tv_detail);
                holder.mIncludeTo.mBtnConver = (Button) lyTo.findViewById(R.id.btn_conver);


                holder.mTvCommentCount=(TextView)view.findViewById(R.id.tv_comment_count);
                holder.mLvComments = (NoScrollListView) view.findViewById(R.id.listview_comments);
                holder.mLayoutCommentContain=(LinearLayout)view.findViewById(R.id.layout_detail_pin_comment_contain);

                holder.mLayoutRepinContain=(LinearLayout)view.findViewById(R.id.layout_detail_pin_repin_contain);
                holder.mTvRepinCount=(TextView)view.findViewById(R.id.tv_repin_count);

                holder.listRepinBoard=new View[4];
                holder.listRepinBoard[0]=view.findViewById(R.id.include_repin_board_0);
                holder.listRepinBoard[1]=view.findViewById(R.id.include_repin_board_1);
                holder.listRepinBoard[2]=view.findViewById(R.id.include_repin_board_2);
                holder.listRepinBoard[3]=view.findViewById(R.id.include_repin_board_3);

                holder.mLine0=view.findViewById(R.id.view_line_0);
                holder.mLine1=view.findViewById(R.id.view_line_1);
                holder.mLine2=(ImageView)view.findViewById(R.id.view_line_2);

                // All four repin board includes reuse the same four child ids, so each lookup is
                // scoped to its own include view.
                for(int i=0;i<4;i++){
                    HBIBtn[] listhbibtn=new HBIBtn[4];
                    listhbibtn[0]=(HBIBtn)holder.listRepinBoard[i].findViewById(R.id.ibtn_user_board_1);
                    listhbibtn[1]=(HBIBtn)holder.listRepinBoard[i].findViewById(R.id.ibtn_user_board_2);
                    listhbibtn[2]=(HBIBtn)holder.listRepinBoard[i].findViewById(R.id.ibtn_user_board_3);
                    listhbibtn[3]=(HBIBtn)holder.listRepinBoard[i].findViewById(R.id.ibtn_user_board_4);
                    holder.mListRepinBoard.add(listhbibtn);
                }

                holder.mLayoutLikeContain=(LinearLayout)view.findViewById(R.id.layout_detail_pin_like_contain);
                holder.mTvLikeCount = (TextView) view.findViewById(R.id.tv_like_count);
                holder.mGvLikes = (NoScrollGridView) view.findViewById(R.id.gridview_likes);
                view.setTag(holder);
                mViews.append(position, view);
            } else
                view = mViews.get(position);

            final Holder holder = (Holder) view.getTag();
            Pin pin = mPins.get(position);
            // The type check is case-insensitive. GIFs, and any image taller than 2048, are shown
            // at getFW554 in a WebView added over the image container; other images use the small
            // getFW192 URL until updateView switches to the larger one. For example, a 600x3000
            // JPEG takes the WebView path.
            if (pin.imageFile.type != null && pin.imageFile.type.toLowerCase().contains("gif")) {
                holder.isGIF = true;
                holder.mWebView = instanceWebView(holder.mIBtnPinImg.getLayoutParams(), pin.imageFile.height, pin.imageFile.width);
                holder.mLayoutImgContain.addView(holder.mWebView);
                holder.mWebView.loadUrl(pin.imageFile.getFW554());
                holder.mWebView.setOnTouchListener(this);
            } else if (pin.imageFile.height > 2048) {
                // 超长图片也用 WebView 显示
                holder.isGIF = true;
                holder.mWebView = instanceWebView(holder.mIBtnPinImg.getLayoutParams(), pin.imageFile.height, pin.imageFile.width);
                holder.mLayoutImgContain.addView(holder.mWebView);
                holder.mWebView.loadUrl(pin.imageFile.getFW554());
                holder.mWebView.setOnTouchListener(this);
            } else {
                holder.isGIF = false;
                holder.mIBtnPinImg.setUrl(pin.imageFile.getFW192());
                // Sizes the button from the image's own width and height together with the screen
                // width.
                holder.mIBtnPinImg.setLayoutParamsWidthAndHeight(pin.imageFile.width,pin.imageFile.height,mScreenWidth);
                holder.mIBtnPinImg.displayWithMemory(mScreenWidth);
                holder.mIBtnPinImg.setOnClickListener(mDetailIamgeClickListener);
            }
            holder.mTvDescription.setText(pin.rawText);

            // The owner row needs both the owner and its avatar; otherwise the whole row is
            // hidden.
            if (pin.owner != null && pin.owner.avatar != null) {
                holder.mIncludeOwner.mIBtnHead.setUrl(pin.owner.avatar.getSquare());
                holder.mIncludeOwner.mIBtnHead.displayWithMemory();
                holder.mIncludeOwner.mTvAction.setText("由");
                holder.mIncludeOwner.mTvDetail.setText(pin.owner.username);
                holder.mIncludeOwner.mBtnConver.setTag(pin.ownerid);
                holder.mIncludeOwner.mBtnConver.setOnClickListener(mUserInfoClickListener);
            } else {
                holder.mLayoutOwner.setVisibility(View.GONE);
            }
            // The via row and its divider line0 are hidden together.
            if (pin.viaUser != null && pin.viaUser.avatar != null) {
                holder.mIncludeVia.mIBtnHead.setUrl(pin.viaUser.avatar.getSquare());
                holder.mIncludeVia.mIBtnHead.displayWithMemory();
                holder.mIncludeVia.mTvAction.setText("从");
                holder.mIncludeVia.mTvDetail.setText(pin.viaUser.username);
                holder.mIncludeVia.mBtnConver.setTag(pin.viaUserid);
                holder.mIncludeVia.mBtnConver.setOnClickListener(mUserInfoClickListener);
            } else {
                holder.mLayoutVia.setVisibility(View.GONE);
                holder.mLine0.setVisibility(View.GONE);
            }
            // Only the board name and click target are set here. The thumbnails are filled in
            // updateView.
            if (pin.board==null) {
                holder.mLayoutTo.setVisibility(View.GONE);
                holder.mLine1.setVisibility(View.GONE);

            } else {
                holder.mIncludeTo.mTvAction.setText("采集到");
                holder.mIncludeTo.mTvDetail.setText(pin.board.boardName);
                holder.mIncludeTo.mBtnConver.setTag(pin.boardid);
                holder.mIncludeTo.mBtnConver.setOnClickListener(mUserBoardClickListener);
            }
            // line2 is hidden when the owner row and both divider lines are all gone.
            if(holder.mLayoutOwner.getVisibility()==View.GONE&&holder.mLine0.getVisibility()==View.GONE&&holder.mLine1.getVisibility()==View.GONE)
                holder.mLine2.setVisibility(View.GONE);
            // The comment adapter is created once per list view and reused on later binds. Only
            // its data is replaced.
            if (pin.comments != null&&pin.comments.size()>0) {
                holder.mLayoutCommentContain.setVisibility(View.VISIBLE);
                holder.mTvCommentCount.setText(pin.comments.size()+"评论");
                CommentAdapter adapter = (CommentAdapter)holder.mLvComments.getAdapter();
                if(adapter==null){
                    adapter = new CommentAdapter(mContext);
                    holder.mLvComments.setAdapter(adapter);
                }
                adapter.mComments = pin.comments;
                adapter.notifyDataSetChanged();
            }
            else {
                holder.mLayoutCommentContain.setVisibility(View.GONE);
            }
            // The page view itself is returned, and isViewFromObject compares against it.
            container.addView(view);
            return view;
        }

        /**
         * The WebView is given the image button's layout params object, then its width is set to
         * the screen width and its height scaled by the image's aspect ratio.
         * LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists.
         */
        private WebView instanceWebView(ViewGroup.LayoutParams lp, int height, int width) {
            WebView webview = new WebView(mContext);
            webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webview.setLayoutParams(lp);
            webview.getLayoutParams().width = mScreenWidth;
            // The product and division are int arithmetic, done before the float multiply, so the
            // fraction is truncated. For example, with a screen width of 1080 and a 600x3000
            // image, 1080*3000/600 gives 5400. A zero width throws ArithmeticException.
            webview.getLayoutParams().height = (int) (mScreenWidth * height / width * 1.0f);
            return webview;
        }

        private Pin getCurrentPin() {
            // Depends on mOldPosition holding the position most recently recorded by
            // setPrimaryItem.
            return mPins.get(mOldPosition);
        }
        private SinglePinAction mSinglePinImpl;
        /**
         * Does nothing when the position has no cached view. Otherwise it switches a non-WebView
         * page to the getFW554 image at screen width, then requests the full pin. Both
         * setPrimaryItem and the comment-success listener call it.
         */
        private void updateView(final int position){
            if (mViews.get(position) != null) {
                final Holder holder = (Holder) mViews.get(position).getTag();
                Pin pin = mPins.get(position);
                if (!holder.isGIF) {
                    holder.mIBtnPinImg.setUrl(pin.imageFile.getFW554());
                    holder.mIBtnPinImg.displayWithMemory(mScreenWidth);
                    holder.mIBtnPinImg.setOnClickListener(mDetailIamgeClickListener);
                }
                mSinglePinImpl.setPinId(pin.pinid);
                // The request is asynchronous. The callback writes into the holder captured when
                // the request started, and, if its page is still current, it also pushes the fresh
                // pin to the like button through mUpdatePinListener.
                AppContext.getInstance(mContext).getUILoader().action(mSinglePinImpl, new UICallback<Pin>() {
                    public void onPre(UIResult<Pin> result) {
                    }

                    @Override
                    public void onPost(UIResult<Pin> result, Pin object) {
                        if (result.hasEx())
                            result.getEx().printStackTrace();
                        else{
                            if(object==null)
                                return;
                            // Compared with the pager's current item so a response for a page the
                            // user has swiped away does not change the like button.
                            if(mUpdatePinListener!=null&&position==mViewPager.getCurrentItem())
                            mUpdatePinListener.onUpdatePin(object);
                            // Unlike instantiateItem, these branches set each row back to VISIBLE
                            // when data is present, so a row hidden by the list pin reappears once
                            // the full pin has it.
                            if (object.owner != null && object.owner.avatar != null) {
                                holder.mLayoutOwner.setVisibility(View.VISIBLE);
                                holder.mIncludeOwner.mIBtnHead.setUrl(object.owner.avatar.getSquare());
                                holder.mIncludeOwner.mIBtnHead.displayWithMemory();
                                holder.mIncludeOwner.mTvAction.setText("由");
                                holder.mIncludeOwner.mTvDetail.setText(object.owner.username);
                                holder.mIncludeOwner.mBtnConver.setTag(object.ownerid);
                                holder.mIncludeOwner.mBtnConver.setOnClickListener(mUserInfoClickListener);
                            } else {
                                holder.mLayoutOwner.setVisibility(View.GONE);
                            }
                            if (object.viaUser != null && object.viaUser.avatar != null) {
                                holder.mLayoutVia.setVisibility(View.VISIBLE);
                                holder.mLine0.setVisibility(View.VISIBLE);
                                holder.mIncludeVia.mIBtnHead.setUrl(object.viaUser.avatar.getSquare());
                                holder.mIncludeVia.mIBtnHead.displayWithMemory();
                                holder.mIncludeVia.mTvAction.setText("从");
                                holder.mIncludeVia.mTvDetail.setText(object.viaUser.username);
                                holder.mIncludeVia.mBtnConver.setTag(object.viaUserid);
                                holder.mIncludeVia.mBtnConver.setOnClickListener(mUserInfoClickListener);
                            } else {
                                holder.mLayoutVia.setVisibility(View.GONE);
                                holder.mLine0.setVisibility(View.GONE);
                            }
                            if (object.board == null) {
                                holder.mLayoutTo.setVisibility(View.GONE);
                                holder.mLine1.setVisibility(View.GONE);
                            } else {
                                holder.mLayoutTo.setVisibility(View.VISIBLE);
                                holder.mLine1.setVisibility(View.VISIBLE);
                                holder.mIncludeTo.mTvAction.setText("采集到");
                                holder.mIncludeTo.mTvDetail.setText(object.board.boardName);
                                holder.mIncludeTo.mBtnConver.setTag(object.boardid);
                                holder.mIncludeTo.mBtnConver.setOnClickListener(mUserBoardClickListener);
                            }
                            if(holder.mLayoutOwner.getVisibility()==View.GONE&&holder.mLine0.getVisibility()==View.GONE&&holder.mLine1.getVisibility()==View.GONE)
                                holder.mLine2.setVisibility(View.GONE);
                            // Capped at the four thumbnail buttons. For example, pinCount 9 fills
                            // four buttons, and pinCount 2 fills the first two while the other two
                            // keep whatever they showed. The loop relies on board.pins holding at
                            // least that many entries.
                            if(object.board!=null){
                                holder.mIncludeTo.mTvDetail.setText(object.board.boardName);
                                int pinCount = object.board.pinCount;
                                if(pinCount>=4)
                                    pinCount=4;
                                ArrayList<Pin> pins=object.board.pins;
                                HBIBtn[] listibtn=holder.mIncludeTo.mListIBtnBoards;
                                int width=listibtn[0].getLayoutParams().width;
                                for(int i=0;i<pinCount;i++){
                                    listibtn[i].setUrl(pins.get(i).imageFile.getSquare());
                                    listibtn[i].displayWithMemory(width);
                                }
                            }
                            if (object.comments != null&&object.comments.size()>0) {
                                holder.mLayoutCommentContain.setVisibility(View.VISIBLE);
                                holder.mTvCommentCount.setText(object.comments.size()+"评论");
                                CommentAdapter adapter = (CommentAdapter)holder.mLvComments.getAdapter();
                                if(adapter==null){
                                    adapter = new CommentAdapter(mContext);
                                    holder.mLvComments.setAdapter(adapter);
                                }
                                adapter.mComments = object.comments;
                                adapter.notifyDataSetChanged();
                            }
                            else {
                                holder.mLayoutCommentContain.setVisibility(View.GONE);
                            }
                            // The count text shows the full number of repins, but at most four
                            // repin boards are shown. Each board's pins fill its four buttons by
                            // index, so every board's pins list must have at most four entries.
                            // Each button's tag holds that board's id for the board click
                            // listener.
                            if(object.mRepins!=null){
                                holder.mLayoutRepinContain.setVisibility(View.VISIBLE);
                                holder.mTvRepinCount.setText(object.mRepins.size()+"转采");
                                int repinCount=object.mRepins.size();
                                if(repinCount>=4)
                                    repinCount=4;
                                for(int i=0;i<repinCount;i++){
                                    holder.listRepinBoard[i].setVisibility(View.VISIBLE);
                                    HBIBtn[] listhbibtn=holder.mListRepinBoard.get(i);
                                    ArrayList<Pin> pins=object.mRepins.get(i).board.pins;
                                    int pinsize=object.mRepins.get(i).board.pins.size();
                                    for(int j=0;j<pinsize;j++){
                                        listhbibtn[j].setUrl(pins.get(j).imageFile.getSquare());
                                        listhbibtn[j].displayWithMemory();
                                        listhbibtn[j].setTag(object.mRepins.get(i).boardid);
                                        listhbibtn[j].setOnClickListener(mUserBoardClickListener);
                                    }
                                }
                            }
                            // A new LikesAdapter is built for each response and shows the liked
                            // users in the grid.
                            if(object.mLikedUsers!=null&&object.mLikedUsers.size()>0){
                                holder.mLayoutLikeContain.setVisibility(View.VISIBLE);
                                holder.mTvLikeCount.setText(object.mLikedUsers.size()+"赞");
                                LikesAdapter adapter=new LikesAdapter(mContext);
                                adapter.mLikedUsers=object.mLikedUsers;
                                holder.mGvLikes.setAdapter(adapter);
                            }
                            else {
                                holder.mLayoutLikeContain.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
        @Override
        public int getCount() {
            // Zero while no list has been supplied, which keeps the pager empty.
            return mPins==null?0:mPins.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, since instantiateItem returns the view.
            return view == object;
        }

    }
}
