/*
 * Runs a flower-farm management game on one MIDP canvas. A worker thread repaints about every 139
 * ms, and each paint dispatches on GameState and GameSubState to a method that both draws one
 * screen and handles its input: the logo, the main menu, the map or an exit screen. Input reaches
 * those methods only through currentKeyDown, which keyPressed sets and each handler consumes by
 * overwriting it with a code no case matches. On the map, drawScreenMap draws tiles, plots, the
 * player and the HUD, and through drawTime and CountTime it advances the in-game clock. The clock
 * drives monthly prices and salaries, random events, rival finances and the win and loss checks,
 * while building sub-screens edit shared arrays of money, stock, gardeners and plots. Maps load
 * from run-length-coded resources in two phases, and SaveGame and loadGame move the state through
 * one record-store record in a fixed field order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Implements Runnable so the same object is both the drawing surface and the body of the frame
 * thread its constructor starts.
 */
public class NVCanvas extends Canvas implements Runnable {
    /**
     * When true, keyPressed swaps the two soft-key codes and drawBottomButton draws its button on
     * the opposite corner. The field is public and no method in this class assigns it.
     */
    public boolean IsMoto;
    /**
     * Set to the newest instance by the constructor, so static code can reach the running canvas.
     */
    public static NVCanvas nvc = null;
    
    /**
     * The square game area, 208 by 208 pixels, that every screen draws into; paint centres it
     * inside the 320 by 240 area held in screenWidth_E62 and screenHeight_E62.
     */
    public static int ScreenWidth,ScreenHeight;
    static  int screenWidth_E62;
    static  int screenHeight_E62;
    /**
     * Game area size in 16-pixel tiles, 208/16 = 13 each way. drawScreenMap draws two extra tiles
     * per axis so that the partly scrolled edges stay covered.
     */
    public static int BlockWidth,BlockHeight;
    /**
     * Where the player sits inside the scrolling view: loadMap places the view's left edge
     * leftDisX+1 tiles left of the player, and moveKind compares the player's distance from that
     * edge with these values to decide between scrolling and moving the sprite.
     */
    public static int leftDisX, leftDisY;
    public static boolean going;
    /**
     * Shared scratch fields. loadMap uses i and j as loop counters and i again as a clamp flag,
     * drawGameSystemMenu loops with i, and drawStringDialog keeps its character index in t, so
     * none of them hold a value between calls.
     */
    int i=0,j=0,p=0,t=0,t1=0,t2=0;
    /**
     * Days in each month, index 0 for January. The constructor fills it, and CountTime rewrites
     * the February entry to 28 or 29 by the Gregorian leap-year rule each tick.
     */
    byte[] M=new byte[12];
    /**
     * The player's cash. It may go below zero; gameLost counts consecutive days below zero and
     * ends the game at 14.
     */
    int money=50000;
    Calendar  rightNow = Calendar.getInstance();    
    Image imgMap,imgRole,imgNPC,imgLogo,imgMapName,imgBack,imgHead,imgPoint,imgButtom,imgDialog,imgTitle,imgMoney,imgTip,imgBg,imgl,imgItem,imgMarket,imgFamer,imgPeopleico,imgGoback,imgPlant,imgPlant_0,imgWork,up,down,imgW_rest,imgW_work,imgNum,imgH,imgJ,imgEndlost,imgMail,imgHorner,imgGread,imgupdown,imgrightleft;  
    // ***** 游戏状态  *****
        int GameState = StateShowLogo;
        /**
         * Meaning depends on GameState. For the logo it is the loading step, for the main menu the
         * chosen screen (0 menu, 1 to 7 the entries, 88 press-any-key, 99 start), and for the map
         * the active sub-screen, such as 0 walking, 1 building menu, 2 system menu or 50 speed
         * menu.
         */
        int GameSubState=2;
    static final int StateShowLogo = 0;
    static final int StateShowMainMenu = 1;
    static final int StateMap = 2;
    static final int StateFight = 3;

    boolean StateIsSaying = false;
    
    
    /**
     * The latest key after keyPressed translation: -1 to -4 for up, down, left and right, -6 and
     * -7 for the soft keys, 53 for fire or the 5 key. Handlers consume a key by overwriting it
     * with 88, 99, 888, 999 or 8888, which no case matches; drawPause alone treats only 8888 as no
     * key.
     */
    int currentKeyDown = 0;
   
    //***** 键盘  *****
        public static final byte keyUP = -1;
        public static final byte keyDOWN = -2;
        public static final byte keyLEFT = -3;
        public static final byte keyRIGHT = -4;
        public static final byte keyLEFTBUTTON = -6;
        public static final byte keyRIGHTBUTTON = -7;
        public static final byte keyMIDDLEBUTTON = -5;
        public static final byte keyCANCLEBUTTON = -1;
    
        public static final byte keyNUM5 = '5';
        
        /**
         * handlePlayer uses the literal values 2 and 8 for the same step, so one tile move takes
         * two frames of eight pixels each.
         */
        public static final byte STEPFRAME = 2;
        public static final byte STEP_OFFSIDE = 8;
        public static final byte NORMALPOSITION = 20;
        public static final byte FIGHTPOSITION = 36;
        public static final byte WORDPOSITION = 24;
        
    
    String stringAbout = "[关于]\n" +
                                           "游戏名称：\n" +
                                           "欢乐农场\n" +
                                           "游戏类型：\n" +
                                           "经营类\n"+ 
                                           "公司名称：\n" +
                                           "示例软件\n" +
                                           "客服电话：\n" +
                                           "010-00000000\n" +
                                           "客服邮箱：\n" +
                                           "support@mail.example";
    /**
     * drawFullScreenSentence breaks this text at each newline and also after 25 characters, so
     * every line here stays within one screen row.
     */
    String stringHelp = "女孩在自己家后花园，\n种植了一个美丽的花园，\n并且打算努力的经营她，\n她把自己的花园命名为：\n美丽物语。\n为实现自己从小的梦想\n——拥有世界上最美丽\n的后花园，而辛勤工作。\n操作说明：上下键翻页\n5键 确定 \n右软键 返回/游戏加速 \n左软键 确定/系统菜单\n";
    /**
     * drawFullScreenSentence compares its argument to this field by reference, so only this exact
     * object gets the skip label.
     */
    String stringIntro="gogogogo";
    public int whichMap; 
    
        //***** 地图变量 *****
    short mapWidth = 0;
    short mapHeight = 0;
    /**
     * Three map layers indexed [x][y]. mapPic holds a ground tile id in imgMap; mapPass holds the
     * cell kind, where CheckIsBuilding reads 1 as a building and 2 as a plot; mapNPC holds an
     * overlay tile id in imgNPC that also tells CheckIsBuilding which building the cell belongs
     * to.
     */
    byte[][] mapPic = null;
    byte[][] mapPass = null;
    byte[][] mapNPC = null;
    
    /**
     * Tiles per row in imgMap (image width / 16); drawMap divides a tile id by it to find the
     * tile's row and column.
     */
    int mapBlockWidthNum;
//***** 人物变量     *****


    short playerX=0;
    /**
     * Player position in whole tiles. playerXA and playerYA add the pixel offset while a step is
     * in progress and return to 0 when the step ends.
     */
    short playerY=0;
    byte playerXA=0;
    byte playerYA=0;
    /**
     * 1 while standing, 2 while a step is in progress. goStateMap opens the soft-key menus only
     * while it is 1.
     */
    byte playerState = 1;
    /**
     * 1 down, 2 up, 3 right, 4 left; handlePlayer and moveKind both switch on these values.
     */
    byte playerFaceDirect = 4;
    byte walkframecount = 0;

    //*****字体 #####
    int fontwidth;
    /**
     * Both are remeasured from the small system font by setSmallFont at the start of every frame.
     * fontwidth is the width of one CJK character and is used as the per-character width in layout
     * arithmetic.
     */
    int fontheight;
    //***** 日期记录 ****
    int yearbak,monthbak,daybak;
    //***** 网络
    public String address = "http://portal.example/gamecms/go/jpgd";

    public static final Font fnt = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,Font.SIZE_SMALL);
        /**
         * Holds 56 while the game is not paused. hideNotify stores the interrupted GameState here
         * and switches to pauseState; drawPause restores it on a key press and puts 56 back.
         */
        static int oldState = 0x38;
        static final int pauseState = 0x39;
 Image cmp;       
 //***** 速度控制 ****
 long lastTime;//记录上一个循环完成的时间单位：毫秒
    /**
     * myPaint parks the real key here while a message overlay is open, so the screen underneath
     * sees no key and the overlay gets it afterwards.
     */
    int storeKey;
  byte mailframe;
  byte whEvent,whfunction;
  
  /**
   * Number of used message slots, from 0 to 20; sayOut appends and deleteMessage removes.
   */
  byte howmanymail;

  //***** effect ****
  long delayTime;
    byte anypressframe;//"按任意键"
    /**
     * Counts main-menu frames to stagger the drop-in animation. Nothing resets it, so the drop-in
     * only plays the first time the menu is shown.
     */
    int titleframe;
   
   //***** 列表画图处理 *****
    byte pointframe;
    /**
     * Current page for drawStringDialog. Every dialog using that method shares it, and it goes
     * back to 0 when the last page is passed.
     */
    int page;
    byte gobackframe;
    //***** 农场的处理 *****
byte mapMenuSubState;


/**
 * Set by CheckIsBuilding. 1 to 3 are the three building menus in Bm, 4 is a planted plot and 5 an
 * empty plot; the pop-up shows Bm[whichBuilding-1].
 */
byte whichBuilding;
boolean isBuilding;
/**
 * CheckIsBuilding stores a plot slot index here, not a plant type, and handleWorkerRestOrWork
 * reads that slot's four gardeners.
 */
int whichPlant;// 0 花苗;1 胡萝卜;2 小麻;3 洋葱;4 大麦;5 玉米
/**
 * Grow-in counter for the pop-up menu: 1 to 6 while it expands, then held at 10.
 */
byte slowoutframe;//屏幕放大
/**
 * Selected row in the building pop-up; drawGameMenuTem picks the sub-screen from it.
 */
byte bpitem;
int slowoutX,slowoutY;
/*********Dialog 子*******/
byte GameKind;
/**
 * Monthly crowns won by the player in crown mode (GameKind 0); gameWinHorner ends the game at 10.
 */
byte horner;
Image imgEndwin;
byte lostday;
/**
 * Scheduled month and day of the next random income for the rivals, advanced by handleEnimymoney.
 */
int enimymonth,enimyday;
byte flashrectframe;
byte whenimy;
byte StateE;
byte dia_whitem;
    /**
     * whwork is the gardener type (0 to 3) on the control screen, whworkitem picks fire (0) or
     * salary (1), and StateWork is 0 while choosing and 1 while editing an amount.
     */
    byte whwork,whworkitem,StateWork;
    /**
     * Amount being edited on the control screen: a number of gardeners to fire, or a signed change
     * to the salary.
     */
    int fireworker;
   /**
    * Decided once when a planted plot is opened, by handleWorkerRestOrWork; it picks the resting
    * or the working picture in drawWatchWorker.
    */
   private boolean IsRest;
   byte famerworkingframe;
   
   byte workerkind;
   
   byte menuitem;
   /**
    * StateC is StateC1 while a building's pop-up menu is open and StateC2 while one of its
    * sub-screens runs; every sub-screen goes back to StateC1 on the right soft key.
    */
   static final byte StateC1=1;
   static final byte StateC2=2;
   /**
    * Seed type shown in drawBuild, or -1 when none is owned.
    */
   byte whitem;
   /**
    * Planting wizard step: 0 choose a seed, 1 assign four gardeners.
    */
   byte StateBuild;
   /**
    * Which of the four gardener boxes is being filled (0 to 3).
    */
   byte setupFamer;
   byte setupFamerframe;
   /**
    * Gardener type offered for the current box, or -1 when no type has any left.
    */
   byte setupWhfamer;
    int runframe;
    int rollframe;
    byte activePframe;
    byte rollitem;
    byte arcframe;
    byte whmarket;

    /**
     * Screen codes for the exit and confirm screens. STATE_EXIT1 and STATE_BMENU are map
     * sub-states handled in goStateMap; the other four are GameState values dispatched in myPaint.
     */
    private final byte STATE_BMENU = 105;
    private final byte STATE_EXIT2 = 106;
    private final byte STATE_EXIT1 = 33;
    private final byte STATE_EXIT = 107;
    private final byte STATE_EXIT3 = 21;
    private final byte STATE_TUICHU = 28;
    long sleepTime = 0;
    /**
     * When true, run sleeps a fixed 80 ms per frame instead of keeping the 139 ms pace.
     */
    boolean IsSpeed = false;
    
    /*动画相关*/
    boolean isAnimation = false;		 
    /**
     * Ten animation slots kept in parallel arrays; aniAlive marks the slots in use, and
     * createAnimation takes the first free one.
     */
    final byte aniNum = 10;
    byte[] stateAnimation = new byte[aniNum];
    byte[] aniType = new byte[aniNum];
    int[] aniObjX = new int[aniNum];
    int[] aniObjY = new int[aniNum];
    int[] aniX = new int[aniNum];
    int[] aniY = new int[aniNum];
    int[] aniFrame = new int[aniNum];
    int[] aniValue = new int[aniNum];
    String[] aniString = new String[aniNum];
	boolean[] aniAlive=new boolean[aniNum];    
     
	 //事件相关
	 String[] Eventtitle=new String[20];
	 /**
	  * Message store with 20 slots, filled in arrival order by sayOut; howmanymail counts the used
	  * slots.
	  */
	 String[] Eventintro=new String[20];
	 String[] Eventtime=new String[20];
	 
	/**
	 * Message overlay mode: 0 blinking mail icon, 1 message list, 2 message text.
	 */
	byte StateEvent=1;
	String[] EventFunciton={"察看","删除","返回"};

    Image[] imgS=new Image[2];
    //其他 
     byte menuImageOffsetY =20;
     byte menuTextOffsetY=18;
     //菜单相关
     byte menuMainItem = 0;                //主菜单
     /**
      * The order matters: goStateMainMenu turns index+1 into GameSubState, and its up/down wrap is
      * written as the literal 6.
      */
     String[] mainMenuString =			//主菜单
     {
    	"月冠模式", "资产模式", "继续游戏", "更多游戏", "游戏帮助", "关于游戏", "退出游戏"
     };
     
     //游戏数据
     String[] mapname={"月冠模式","资产模式"};
     String[] mapintro={"夏娃将在后院的荒地上种植一个花园，然后努力开始经营她。游戏中并非只有您一家花园，还有别的花园主也积极的生产！每个月的资产是首位的话，您将获得一枚月冠标志。谁先累计到10个，谁将获得游戏的胜利！",
    	"夏娃将在后院的荒地上种植一个花园，然后努力开始经营她。游戏中并非只有您一家花园，还有别的花园主也积极的生产！谁先获得100000的资产，谁将获得胜利！把握时间，合理建造一定能获得收获！最后祝您好运！"};    	
     /**
      * One flag per tip, set true by newGameinit and cleared by checktip when that tip fires, so
      * each tip is raised at most once per game.
      */
     boolean[] onlyone=new boolean[3];
     boolean[] tip=new boolean[3];
     String[] strtip=new String[]{"首先，您可以去各地花市察看当前的需求，然后购买您打算种植花卉的种子。当然您还需要雇佣花匠来为您工作。",
    	 "很好，在种植区域按5键，开始种植。在已种植上的花卉上按5键，可以察看当前花卉的生长情况。",
     	"太好了，您开始经营花园的第一步，花卉开放后，您可以到市场中销售，获得收入！以后花园就靠你的努力了！"};
    /**
     * Page index used by drawFullScreenSentence.
     */
    int outWWhf = 0;	 
    byte mapChangeFrame= 0;
     
  
     /**
      * Pop-up entries for each building kind, indexed by whichBuilding-1; drawGameMenuTem maps the
      * row number bpitem to a sub-screen.
      */
     String[][] Bm={{"信箱","查询","花匠管理"},{"仓库"},{"花卉市场","人才市场","种子市场","市场比较"},
    		 {"察看"},{"种植"}};
     /**
      * Monthly crowns won by each rival, compared with 10 in gameWinHorner.
      */
     byte[] enimyhorner=new byte[3];
	 byte[] enimylostday=new byte[3];
	 String[] enimyName={"箫靓荫","邹杰蓉","陆玎琪"};
	 String[] enimyFamer={"超级花园","梦想花园","幸运花园"};
     String[][] enimySay={{"唉！还需要更努力！","有付出才会有收获！"},
    		 {"最近运气不是很好！","花儿带给我美丽心情！"},
    		 {"阴雨天就快过去了~","最近市场很景气！"}};
	 /**
	  * Random offset of each rival's plot count; drawFindout shows 20 plus this value.
	  */
	 int[] enimyfnum={0,0,0};
	 /**
	  * The three rivals' money. handleEnimymoney changes it daily, and it decides the crowns and
	  * the money-mode outcome.
	  */
	 long[] Enimy={50000,50000,50000};
	/**
	 * All rivals start not live until newGameinit; gameLost sets one to false after ten days in
	 * debt, and only live rivals get monthly costs and random income.
	 */
	boolean[] enimylive={false,false,false};
	

    /**
     * Storage history indexed [item][month 0 to 11][village], plotted by drawDiagram.
     */
    int[][][] monthdata=new int[10][12][4];
    String fierworkerintro="没工作满一个月的花匠被解雇，也会获得当月的全部工资解雇之前要考虑好哦！";
    
    byte workersayingframe =11;
    String[] workerkindstr=new String[]{"工作，工作","我们会好好努力的！"};
    //地图状态变量
    byte StateC=StateC1;
    /**
     * -1 when no planting is pending, otherwise the seed type whose seed and four gardeners are
     * already reserved and wait for the player to press 5 on a free plot.
     */
    byte willbuilditem=-1;
    
    /**
     * When true, drawBuild picks the first owned seed type again on its next frame.
     */
    boolean havegread=true;       
    /**
     * Copy of famerown taken when a seed is chosen, so cancelling the gardener step can restore
     * the counts.
     */
    int[] famerownbak=new int[4];
    boolean havefamer=true;
    /**
     * Per-plot arrays sized by plantloadmapinit to the map's plot count. Slots 0 to howmanyplant-1
     * are planted and in no set order, because a harvest moves the last slot into the freed one.
     */
    byte[] plantX=null;    
    byte[] plantY=null;
    /**
     * Growth counter of each plot, raised by timespeedstep per frame while time runs.
     */
    int[] plantframe=null;
    /**
     * Yield waiting on each plot; random events cut or raise it, and the harvest adds it to
     * itemown.
     */
    short[] plantresult=null;

    /**
     * Seed type of each plot, or -1 when the slot is empty.
     */
    byte[] plantwh=null;
    /**
     * Growth unit of each plot, 20 to 29; the plot flowers at 30 times it and is harvested at 60
     * times it.
     */
    byte[] plantmatruetime=null;
    /**
     * The four gardener types assigned to each plot, -1 for a free position.
     */
    byte[][] plantfamer=null;
    
    /**
     * Seed prices kept as strings so drawRollMenu can draw them directly; drawGreadshop parses the
     * selected one when buying.
     */
    String[] itemGreadvalue=new String[]{"2","3","3","3","4","5","3","2","1","3"};
    /**
     * Seeds owned, by flower type.
     */
    int[] greadOwn=new int[10];
    int[] greadbusiness=new int[10];
    String[] villageName=new String[]{"玫瑰村","兰花村","牡丹村","百合村"};
    String[] itemName=new String[]{"月季","杜鹃","丁香","玫瑰","牡丹","紫薇","芙蓉","海棠","茉莉","百合"};
    String[] villageMenu=new String[]{"物品","收购价","当地库存", "持有量","运输费","交易","利润"};
    /**
     * Purchase price of each flower in each of the four villages [village][item], recomputed
     * monthly from storage by handleItem.
     */
    int [][]itemvalue=new int[4][10];
	/**
	 * Each village's stock of each flower; selling raises it, and handleItem moves it randomly
	 * each month.
	 */
	int [][]itemstorage=new int[4][10];

    /**
     * Harvested flowers held by the player, by type.
     */
    int [] itemown=new int[10];
    /**
     * Transport fee percent per village; only the first four entries, 9, 11, 13 and 15, are set
     * and read.
     */
    int[] itemtransport=new int[10];
    final int[] famerMoney =new int[]{800,1200,1500,2000};
    
    /**
     * Fifteen random events, created and configured by Eventinit and polled once per in-game day
     * by handleRandEvent.
     */
    RandEvent[] e=new RandEvent[15];
    boolean[] econdition=new boolean[15];
     
    //玩家信息
    int business=0;
    
    /**
     * Idle gardeners of each type. Assigning one to a plot lowers its count, and harvesting or
     * cancelling gives it back.
     */
    int[] famerown=new int[4];
    String[] famerName=new String[]{"散漫的花匠","驽钝的花匠","辛勤的花匠","睿智的花匠"};
    /**
     * Per-type weights summed over a plot's four gardeners; a higher sum means a higher chance of
     * rest and of losing yield.
     */
    byte[] famerdo={60,30,4,20};
    String[] famerIntro=new String[]{"散漫的花匠，生产效率较低，但是雇佣所付的工资也会较低！","驽钝的花匠，初期生产效率会较低，随着工作时间变长，会逐渐提高！",
    		"辛勤的花匠，生产效率较高，但是雇佣所付的工资也较高！","睿智的花匠，生产效率一般，但是在研发新的种植方式上很强！"};
    /**
     * Current monthly salary per type, reset from famerMoney by newGameinit and changed on the
     * control screen.
     */
    int[] famermoney=new int[]{800,1200,1500,2000};
   
    int year;
    int month;
    int day;
    /**
     * Clock ticks per frame: 1, 2 or 4, chosen on the speed menu.
     */
    byte timespeedstep=1;
    /**
     * Cell width of one digit in the imgNum strip used by fontdrawString; it is separate from the
     * measured fontwidth.
     */
    int fontWidth = 5;                //字体宽度
    int fontOffSet = 0;
   //存取档的一些变量 
    byte saveC=0;
    byte loadC=0;    
    byte loadTag=1;
    boolean saveTag=false;//是否存档的标志
    
  //系统菜单 
    byte currentSystemSelect = 0;
    String[] systemMenuString=new String[]{"返回游戏","保存进度","读取进度" ,"游戏帮助", "回主菜单", "退出游戏" };
    /**
     * Map tile at the view's top-left corner. It can be -1, which puts one column or row of black
     * outside the map.
     */
    int LTopX = 0; //绘图左上角X,Y
    int LTopY = 0;
    /**
     * Pixel position of the next tile drawMap draws; reset per row from xabak.
     */
    short xa =0;
    short ya =0;
    /**
     * Display timers of the four warning boxes. Setting one to 0 shows its box, and the matching
     * drawWarning method stops drawing once the counter passes its limit.
     */
    byte warningframe=11;
    byte warningframe1=1;
    byte warningframe2=1;
    byte warningframe3=1;
    /**
     * 0 before the first phase of loadMap, 1 between its two phases.
     */
    short loadMapState=0;
    /**
     * The last decoded map cell (ground, pass, overlay), kept so a run marker can repeat it.
     */
    byte[] mt=new byte[3];
    
    /**
     * Lazily loaded tiled shading patterns for drawMenglong, one per kind 0 to 2.
     */
    Image[] menglong=new Image[3];
    String outSentence="";
    public int ScreenWordsN = 7;
	static Image QBG = null; 
    /**
     * Set by HaveRecord; when true the map transition loads the save after the map, and the flag
     * is cleared once the transition ends.
     */
    private boolean Ishaverecord;
    /**
     * Number of planted plots, which is also the index of the slot the next planting fills.
     */
    short howmanyplant;
    /**
     * Frame of the shrinking-shade transition; drawBigToSmall holds it near 100 once it passes 8.
     */
    byte BigToSmallframe;
    public static Random rand = new Random();
	byte EventKind;
	byte updownframe;
	byte itemselect;
	int sellnum;
	byte famerselect;
	/**
	 * Ticks within the current day, 0 to 59; a day passes when it wraps to 0.
	 */
	byte GameTime;
	/**
	 * Set on the first of each month; the next drawTime recomputes prices through handleItem and
	 * clears it.
	 */
	boolean Ischangevalue;
	/**
	 * Highlighted row on the speed menu: 0 normal, 1 double, 2 quadruple.
	 */
	byte timespeed;
	short x, y;
	int mleft, mtop;
	// 要被渲染的地图左上和右下坐标
	short sLeft, sTop, sRight, sBottom;
	short xabak,yabak;
	/**
	 * Base price of each flower; a village price is 100*base/storage, so it equals the base at a
	 * storage of 100.
	 */
	static final int Value[]={256,230,263,278,250,282,290,233,290,200};
	/**
	 * Player sprite pixel position from the last drawPlayer; the building pop-up opens there.
	 */
	int px1,py1;
	byte roleframe;
	byte workingframe;
	byte ppx;
	byte ppy;
	int outWWh;
	int whSpeak;
    
    
    public NVCanvas() {
    	nvc = this;
    	setFullScreenMode(true);
        // A 320 by 240 drawing area is assumed here, independent of the real canvas size; paint
        // uses it only to centre the game area.
        screenWidth_E62 = 320;
        screenHeight_E62 = 240;
        // The phone's date becomes both the running date and the start date; newGameinit later
        // resets the running date back to the start date.
        Date now=new Date();
        rightNow.setTime(now);
        year =rightNow.get(Calendar.YEAR);
		month =rightNow.get(Calendar.MONTH)+1;
		day =rightNow.get(Calendar.DAY_OF_MONTH);
		yearbak=year;
		monthbak=month;
		daybak=day;
        M[0]=31;
        M[1]=28;
        M[2]=31;
        M[3]=30;
        M[4]=31;
        M[5]=30;
        M[6]=31;
        M[7]=31;
        M[8]=30;
        M[9]=31;
        M[10]=30;
        M[11]=31;    
        going = true;
        // 8888 means no key, so the first screens do not react to a stale code.
        currentKeyDown = 8888;
        mapWidth = 0 ;
        mapHeight = 0;
        playerXA = 0;
        playerYA = 0;
        playerState = 1;
        playerFaceDirect = 1;
        walkframecount = 0;
        ScreenHeight=208;
    	ScreenWidth=208;
    	// 208/16 = 13 tiles each way.
    	BlockHeight=ScreenHeight/16;
    	BlockWidth=ScreenWidth/16;
    	leftDisX=7;
    	leftDisY=8;    
        (new Thread(this)).start();
        
    }

    /**
     * Called by the platform for each repaint. It draws the game area shifted to the centre of the
     * 320 by 240 area, then lays the cmp.png overlay on top in untranslated canvas coordinates.
     */
    protected void paint(Graphics g)
    {
        // 游戏视屏坐标转换
    	 try {
 			// Loaded once on the first paint; a failed load only prints the stack trace.
 			if(cmp==null)cmp=Image.createImage("/cmp.png");
 		  } catch (IOException e) {
 			e.printStackTrace();
 		  }
        // With the sizes set in the constructor this moves the origin by (320-208)/2 = 56 and
        // (240-208)/2 = 16, so every screen draws as if its area started at 0,0.
        g.translate((screenWidth_E62 - ScreenWidth) >> 1, (screenHeight_E62 - ScreenHeight) >> 1);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        myPaint(g);
        // Unary minus binds before the shift, so -(112)>>1 gives -56 and the translation is undone
        // exactly before the overlay is drawn.
        g.translate(-(screenWidth_E62 - ScreenWidth) >> 1, -(screenHeight_E62 - ScreenHeight) >> 1);
        // Draws the overlay with a clip widened to the whole canvas, on top of everything the game
        // drew.
        g.setClip(0,0,getWidth(), getHeight());
        g.drawImage(cmp,0,0,20);
    }

    /**
     * Frame loop. Each pass paints once, then sleeps so that the whole pass takes about 139 ms,
     * and the loop ends when an exit screen clears going.
     */
    public void run(){
        	// The logo screen begins at step 2, which loads every image in one frame and goes on
        	// to the press-any-key screen.
        	GameState=StateShowLogo;
        	GameSubState=2;
            
            while( going )
            {
            	try {
            		updateScreen();
            			
            		// The time since lastTime is only this frame's paint, so the sleep tops the
            		// frame up to 139 ms: a 40 ms paint gives a 99 ms sleep, and a 150 ms paint
            		// gives 20 ms instead of a negative value.
            		sleepTime = 139L-(System.currentTimeMillis()-lastTime);
            		if (sleepTime <= 0L) sleepTime = 20L;
            		// Speed mode ignores the pacing and always sleeps 80 ms.
            		if(IsSpeed){
            			Thread.sleep(80L);
            		}
            		else Thread.sleep(sleepTime);
            		
            		// Taken after the sleep, so the next subtraction measures only the next paint.
            		lastTime = System.currentTimeMillis();
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            }//while

            if(nv.instance != null)
            {    
            	nv.instance.destroyApp(true);
            }
        
    }

    /**
     * MIDP calls this when the canvas is hidden. The first hide stores the running state and
     * switches to the pause screen; a second hide while paused keeps the stored state, because
     * oldState is no longer 56.
     */
    protected void hideNotify()
    {
    	if(oldState == 56)
        {
            oldState = GameState;
            GameState = pauseState;
        }
    	// Drops any held key so the pause screen waits for a fresh press.
    	currentKeyDown = 8888;
    }

    
	/**
	 * serviceRepaints waits until the requested paint has run, so the frame thread paints exactly
	 * once per loop pass and game logic inside paint never overlaps it.
	 */
	private void updateScreen()
    {
		repaint();
        serviceRepaints();
    }

    /**
     * Per-frame game step: measures the font, runs the current screen's draw-and-input method,
     * then draws the message overlay and the active animations on top.
     */
    private void myPaint(Graphics g)
    {
    	setSmallFont(g);
    	// While a message is waiting, the real key is hidden from the screen below; 888 matches no
    	// case, so walking and menus ignore that frame's key.
    	if (StateIsSaying){  
    	
    	storeKey = currentKeyDown;
    	currentKeyDown = 888;
    	}
    	switch( GameState )
        {
            
            case StateShowLogo:
            	
                goStateLogo(g);
                break;
            case StateShowMainMenu:
            	
                goStateMainMenu(g);
                break;
           
            case StateMap:
            	
                goStateMap(g);
                break;  
        case STATE_EXIT:
            drawExit(g, ScreenWidth, ScreenHeight);
            break;
        case STATE_EXIT3:
                            drawClew1(g, ScreenWidth, ScreenHeight);
                        break; 
                        
        	
        case STATE_EXIT2 :
        
        	drawClew(g, ScreenWidth, ScreenHeight);
        	break;
            case pauseState :
            	
				drawPause(g);
				break;
        }
    // The overlay gets the key the screen below did not see.
    if (StateIsSaying){
    	currentKeyDown = storeKey;
    
    	drawEventOut(g,true);
    	}
    // Animations are drawn last, so they sit above whatever the screen drew.
    if (isAnimation) {  
	execAnimation(g);
				}
    }
    /**
     * Pause screen shown after hideNotify. Any code other than 8888 resumes: the stored state is
     * restored, oldState goes back to 56 and the key is consumed with 88.
     */
    private void drawPause(Graphics g)
    {
    	g.setColor(0);
    	g.fillRect(0,0,ScreenWidth,ScreenHeight);
    	g.setColor(0xFFFFFF);
    	g.drawString("按任意键返回",ScreenWidth>>1,ScreenHeight>>1,Graphics.HCENTER|Graphics.TOP);
    	if(currentKeyDown != 8888){
    		GameState = oldState;
    		oldState = 56;
    		currentKeyDown = 88;
    	}
    }
    /**
     * Confirm screen for going back to the main menu from the map. The left soft key frees the map
     * layers and opens the menu at its list; the right one returns to the system menu, map
     * sub-state 2.
     */
    public void drawBackMenu(Graphics g) {
    	Font bigFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
    	g.setColor(0);
        g.fillRect(0, 0, ScreenWidth, ScreenHeight);
        g.setColor(0xFFFFFF);
         
        g.drawString("确认回主菜单?", ScreenWidth >> 1, ScreenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
        g.drawString("是", 2, ScreenHeight - bigFont.getHeight(), 0);
        g.drawString("否", ScreenWidth - bigFont.stringWidth("否"), ScreenHeight - bigFont.getHeight(), 0);
        
        
    	switch (currentKeyDown) {
        case -7:
            GameSubState=2;
            currentKeyDown = 88;
            break;
        case -6:
            
            clearCurrentMap();
        	GameState=StateShowMainMenu;
        	GameSubState=0;
        
            
            currentKeyDown = 88;
            break;
      }
    }
    
	/**
	 * Exit confirm screen reached from the main menu. The right soft key drops the lazily loaded
	 * background and returns to the menu list; the left one either opens address and stops, when
	 * menu item 3 is selected, or moves to the closing screen STATE_EXIT2.
	 */
	public void drawExit(Graphics g,int width, int height)

	{
			int x = 0;
			int y = 0;
			int w = width;
			int h = height;
			if (QBG == null) {
				try {
					QBG = Image.createImage("/last.png");
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			// border
			g.setColor(0x00000000);
			g.fillRect(0,0,width,height);
			g.setColor(0x00808080);
			g.drawRect(x, y, w - 1, h - 1);
			g.setColor(0x00FFFFFF);
			g.drawImage(QBG,ScreenWidth>>1, ScreenHeight>>1, 0x03);
			g.setFont(fnt);
	if(menuMainItem==3)
	{
			g.drawString("\u4f60\u786e\u8ba4\u8981\u8bbf\u95ee",width>>1,height>>1,0x21);
			g.drawString("\u6e38\u620f\u9891\u9053\uff1f",width>>1,(height>>1) + 20,0x21);
	}
	else
	{
			g.drawString("\u662f\u5426\u9000\u51fa\u6e38\u620f?",width>>1,height>>1,0x21);
	}
			g.drawString("\u662f",3, y + h - 2, Graphics.LEFT | Graphics.BOTTOM);
			g.drawString("\u5426",width - 3, y + h - 2, Graphics.RIGHT | Graphics.BOTTOM);	
		// Both branches consume the key with 88, so the next screen does not act on the same
		// press.
		switch (currentKeyDown) {
		case -7: {
			if(QBG!=null){
				QBG=null;
			}
			currentKeyDown=88;
			GameState = StateShowMainMenu;
			GameSubState=0;
			break;
		}
		case -6:
		{
			if(menuMainItem==3)
			{
				// platformRequest hands address to the platform; the finally block clears going
				// even when the request throws, so the frame loop always ends after this choice.
				try {
		              nv.instance.platformRequest(address);
		            } 
		            catch (Exception e) 
		            {		               
		             e.printStackTrace();
		            }
		            finally{
					going=false;
		            }

			}					
			else
			GameState=STATE_EXIT2;
			currentKeyDown=88;
			break;
		}
		}
	}
	/**
	 * Exit confirm screen reached from the in-game system menu. The left soft key moves to the
	 * top-level closing screen STATE_EXIT2; the right one returns to the system menu, map
	 * sub-state 2.
	 */
	public void drawExit1(Graphics g,int width,int height){
		String[] clew = new String[] {" ","\u662f\u5426\u9000\u51fa\u6e38\u620f?",""};
		Font f = g.getFont();
		g.setFont(fnt);
		int x = 0;
		int y = 0;
		int w = width;
		int h = height;
		// border
		g.setColor(0x00000000);
		g.fillRect(0,0,width,height);
		if(QBG==null){
			try {
				QBG=Image.createImage("/last.png");
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		g.setColor(0x00808080);
		g.drawRect(x, y, w - 1, h - 1);
		g.setColor(0x00FFFFFF);
		g.drawImage(QBG,ScreenWidth>>1, ScreenHeight>>1, 0x03);
		// text lines
		for(int i=0; i<clew.length; i++) {
			// Text rows start a third of the way down and sit fontheight+4 pixels apart; the
			// anchor 0x11 centres each row horizontally on its top edge.
			g.drawString(clew[i], width >> 1, height / 3 + i*(fnt.getHeight()+4), 0x11);
		}
		// soft key labels
		g.setColor(0xFFFFFF);
		g.drawString("\u662f", 3, y + h - 2, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString("\u5426", width - 3, y + h - 2, Graphics.RIGHT | Graphics.BOTTOM);
		g.setFont(f);
		switch (currentKeyDown) {
	
			case -7: {
				GameSubState = 2;
				currentKeyDown=88;
				break;
			}
			case -6:
				GameState=STATE_EXIT2;
				currentKeyDown=88;
			break;
		}
	}
	/**
	 * Closing screen. Either soft key clears going and so ends the frame loop; the left one first
	 * hands address to platformRequest.
	 */
	public void drawClew(Graphics g,int width,int height) {
		String[] clew = new String[] {"\u66f4\u591a\u7cbe\u5f69\u6e38\u620f","\u5c3d\u5728\u6e38\u620f\u9891\u9053","wap.portal.example"};
		Font f = g.getFont();
		g.setFont(fnt);
		int x = 0;
		int y = 0;
		int w = width;
		int h = height;
			// border
			g.setColor(0x00000000);
			g.fillRect(0,0,width,height);
			if(QBG==null){
				try {
					QBG=Image.createImage("/last.png");
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			g.setColor(0x00808080);
			g.drawRect(x, y, w - 1, h - 1);
			g.setColor(0x00FFFFFF);
			g.drawImage(QBG,ScreenWidth>>1, ScreenHeight>>1, 0x03);
			// text lines
			for(int i=0; i<clew.length; i++) {
				g.drawString(clew[i], width >> 1, height / 3 + i*(fnt.getHeight()+4), 0x11);
			}
			// soft key labels
			g.setColor(0xFFFFFF);
			g.drawString("\u786e\u5b9a", 3, y + h - 2, Graphics.LEFT | Graphics.BOTTOM);
			g.drawString("\u9000\u51fa", width - 3, y + h - 2, Graphics.RIGHT | Graphics.BOTTOM);
			g.setFont(f);
			switch (currentKeyDown) {
			case -7: {
				going=false;
		         break;
			}
			case -6:
				try {
		              nv.instance.platformRequest(address);
		            } 
		            catch (Exception e) 
		            {		               
		             e.printStackTrace();
		            }
		            finally{
					  going=false;
		            }

			      break;
			}
		}
		
	/**
	 * Confirm screen for main menu item 3. The left soft key hands address to platformRequest and
	 * ends the loop; the right one drops the background image and returns to the menu list.
	 */
	public void drawClew1(Graphics g,int width,int height){
		String[] clew = new String[] {"\u4f60\u786e\u8ba4\u8981\u8bbf\u95ee","\u6e38\u620f\u9891\u9053\uff1f"};
		Font f = g.getFont();
		g.setFont(fnt);
		int x = 0;
		int y = 0;
		int w = width;
		int h = height;
		// border
		g.setColor(0x00000000);
		g.fillRect(0,0,width,height);
		if(QBG==null){
			try {
				QBG=Image.createImage("/last.png");
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		g.setColor(0x00808080);
		g.drawRect(x, y, w - 1, h - 1);
		g.setColor(0x00FFFFFF);
		g.drawImage(QBG,ScreenWidth>>1, ScreenHeight>>1, 0x03);
		// text lines
		for(int i=0; i<clew.length; i++) {
			g.drawString(clew[i], width >> 1, height / 3 + i*(fnt.getHeight()+4), 0x11);
		}
		// soft key labels
		g.setColor(0xFFFFFF);
		g.drawString("\u786e\u5b9a", 3, y + h - 2, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString("\u8fd4\u56de", width - 3, y + h - 2, Graphics.RIGHT | Graphics.BOTTOM);
		g.setFont(f);
		switch (currentKeyDown) {
	
			case -7: {
				if(QBG!=null){
					QBG=null;
				}
				currentKeyDown=88;
				GameState = StateShowMainMenu;
				GameSubState=0;
				break;
			}
			case -6:
				try {
		              nv.instance.platformRequest(address);
		            } 
		            catch (Exception e) 
		            {		               
		             e.printStackTrace();
		            }
		            finally{
					going=false;
		            }

			break;
		}
	}
	/**
	 * Starts an animation in the first free slot, moving from (sx, sy) toward (fx, fy); if all ten
	 * slots are busy the request is dropped. Type 2 falls to its target with an image, type 5
	 * rises with the text str.
	 */
	void createAnimation(int currCard, int sx, int sy, int fx, int fy, int value, String str) {
		
	
		for (int i = 0; i < aniNum; i++) {
			if (!aniAlive[i]) {
				isAnimation = true;
				aniAlive[i] = true;
				
				aniType[i] = (byte)currCard;
				stateAnimation[i] = 0;
				
				aniObjX[i] = fx;
				aniObjY[i] = fy;
				aniX[i] = sx;	
				aniY[i] = sy;

				aniFrame[i] = 0;
				
				aniValue[i] = value;
				aniString[i] = str;
				
				break;
			}
		}
	}
	void execAnimation(Graphics g) {
		aniLogic();							// animation logic
		drawAni(g);							// animation drawing
	}
	/**
	 * Moves each live animation one frame and recomputes isAnimation from the slots. Type 2 falls
	 * by 10 times its frame count, so it accelerates: after five frames it has moved 0+10+20+30+40
	 * = 100 pixels. Type 5 rises a steady 3 pixels.
	 */
	void aniLogic() {
		isAnimation = false;
		for (int i = 0; i < aniNum; i++) { 
			if (aniAlive[i]) {
				isAnimation = true;
				switch (aniType[i]) {
				case 2:
					aniY[i] += quickMove(aniFrame[i]);
					break;
				case 5:
					aniY[i] -= 3;
					break;
				default:
					break;
				}
			}
		}
	}
	/**
	 * Draws each live slot and then advances its frame. A falling image stops at its target; a
	 * rising text ends after its eighth frame.
	 */
	void drawAni(Graphics g) {
		
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		
		if (isAnimation) {
			for (int i = 0; i < aniNum; i++) {
				if (aniAlive[i]) {
					
					switch (aniType[i]) {	
					case 2: 
						if(aniY[i]>=aniObjY[i]) {
							aniY[i] = aniObjY[i];// stop at the target
							// Slot 5 reaching its target ends the main-menu drop-in: slots 0 to 5
							// are freed together, and the menu is then drawn statically by
							// drawMainMenuItems.
							if (i==5) {
								for (int tem = 0; tem < 6; tem++) {
									aniAlive[tem] = false;
									isAnimation = false;
								}
							}
						}
						// menuImageOffsetY shifts every animation vertically at draw time without
						// changing its stored position.
						g.drawImage(imgS[1],aniX[i],aniY[i]+menuImageOffsetY,0x11);
						break;	
					case 5: 
						
						g.setColor(0xFF0000);
						g.drawString(aniString[i], aniX[i], aniY[i]+menuImageOffsetY, Graphics.TOP | Graphics.HCENTER);
						
						if (aniFrame[i]>=8) {
							aniAlive[i] = false;
						}
						break;	
					default: 
						break;
					}
					// next frame
					aniFrame[i]++;
				}
			} 
		}
	}
	/**
	 * Per-frame fall speed: 10 pixels times the frames already run.
	 */
	private int quickMove(int t) {
		return 10 * t;
	}
	/**
	 * Also sets StateIsSaying, which stops the clock and plant growth in CountTime and drawPlant
	 * until the message is dismissed.
	 */
	void sayOut(String strTitle,String strintro)// queue a new message and show the mail icon
	{
		StateIsSaying=true;
		StateEvent=0;
		// With all 20 slots used, the newest entry is overwritten instead of growing the list, so
		// the count stays at 20.
		if(howmanymail==20){
			howmanymail--;
		}
		Eventtitle[howmanymail]=strTitle;
		Eventintro[howmanymail]=strintro;
		howmanymail++;
	}
	/**
	 * Draws the message overlay in the mode set by StateEvent. When one is true it runs as the
	 * overlay from myPaint and shows the newest message; when false it runs inside the mailbox
	 * screen drawView and shows the selected one.
	 */
	void drawEventOut(Graphics g,boolean one)
	{
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		switch(StateEvent)
		{
		case 0:
			// blinking mail icon
			{
				// Six-frame cycle: three frames at the corner, three one pixel higher, which reads
				// as a bounce.
				mailframe=(byte)(++mailframe%6);
				if(mailframe<3)
					g.drawImage(imgMail, ScreenWidth,ScreenHeight,Graphics.BOTTOM|Graphics.RIGHT);
				else
					g.drawImage(imgMail, ScreenWidth,ScreenHeight-1,Graphics.BOTTOM|Graphics.RIGHT);
				// Only the overlay opens the text from the icon; drawView passes false and never
				// leaves this mode by key.
				if(currentKeyDown==-7&&one)// open the newest message
				{
					StateEvent=2;
				}
				// The overlay consumes every key while the icon shows, so the screen below stays
				// blocked until the text is opened.
				currentKeyDown=888;
			}
			break;
		case 1:
			{// message list
				drawBoldRoundRect(g, 0xEA9352,ScreenWidth/2-70,ScreenHeight/2-80,140, 160);
				g.setColor(0x5B0406);
				g.fillRoundRect(ScreenWidth/2-68, ScreenHeight/2-78, 136, 156, 4, 4);// background
				g.setColor(0xEA9352);
				g.drawString("\u4fe1\u606f", ScreenWidth>>1, ScreenHeight/2-76,Graphics.TOP|Graphics.HCENTER);
				int tem=0;
				// Keeps the selection inside a six-row window: with whEvent 8 the list shows
				// entries 3 to 8, and at 5 or below it starts at 0.
				if(whEvent>5){
					tem=whEvent-5;
				}
				else
					tem=0;
				for(int i=tem;i<howmanymail&&i<tem+6;i++)
				{
					// This compares references with the literal "" that deleteMessage stores, so
					// only slots it has cleared are skipped.
					if(Eventtitle[i]!="")
					{
						g.drawImage(imgMail, ScreenWidth/2-66, ScreenHeight/2-76+2+fontheight+fontheight*(i-tem),Graphics.TOP|Graphics.LEFT);
						g.setColor(0xEA9352);
						if(i==whEvent)
							g.setColor(0xFF0000);// selected
						g.drawString(Eventtitle[i], ScreenWidth/2-66+20,ScreenHeight/2-76+2+fontheight+fontheight*(i-tem),Graphics.TOP|Graphics.LEFT);
					}
				}
				if(howmanymail>0)
				for(int j=0;j<3;j++)
				{
					g.setColor(0xEA9352);
					if(j==whfunction)
						g.setColor(0xFF0000);// selected
					// The three actions sit side by side, two characters plus two pixels apart,
					// starting 47 pixels left of centre.
					g.drawString(EventFunciton[j], ScreenWidth/2-47+(fontwidth+2)*2*j ,ScreenHeight/2+78,Graphics.BOTTOM|Graphics.LEFT);
				}
				else
				{
					drawBottomButton(g,"","", true);
				}
				// key handling
				if(howmanymail>0)
				switch(currentKeyDown)
				{
					case -4:
						// next function
						whfunction++;
						if(whfunction>2)
						{	
							whfunction=0;
						}
						break;
					case -3:
						// previous function
						whfunction--;
						if(whfunction<0)
						{
							whfunction=2;
						}
					break;
					case -2:
						// next message
						whEvent++;
						if(whEvent>howmanymail-1)
						{
							whEvent=(byte)(howmanymail-1);
						}
						break;
					case -1:
						// previous message
						whEvent--;
						if(whEvent<0)
						{
							whEvent=0;
						}
						break;
					// The back action leaves both the list and the overlay and returns the
					// building pop-up to its menu.
					case 53:
						switch(whfunction)
						{
							case 0:
								StateEvent=2;
								break;
							case 1:	
								deleteMessage();	
								break;
							case 2:
								StateC=StateC1;
								StateEvent=1;
								StateIsSaying=false;
								break;
						}
						break;
				}
				else
				{
					// With no messages, only the right soft key does anything, returning the
					// pop-up to its menu.
					if(currentKeyDown==-7)
					StateC=StateC1;
				}
				currentKeyDown=888;
			}
			break;
		// Text view. It closes through drawStringDialog: passing the last page sets StateEvent
		// back to 1, and in overlay mode also clears StateIsSaying and returns to walking.
		case 2:
			{// message content
				drawBoldRoundRect(g, 0xEA9352,ScreenWidth/2-50,ScreenHeight/2-60,100, 140);
				g.setColor(0x5B0406);
				g.fillRoundRect(ScreenWidth/2-48, ScreenHeight/2-61, 96, 145,4, 4);
				g.setColor(0xFFFFFF);
				if(one){
					g.drawString(Eventtitle[howmanymail-1], ScreenWidth>>1, ScreenHeight/2-56,Graphics.TOP|Graphics.HCENTER);
					drawStringDialog(g,Eventintro[howmanymail-1],ScreenWidth/2-46,ScreenHeight/2-56+20,5,5,0xFFFFFF);	
				}
				else
				{
					g.drawString(Eventtitle[whEvent], ScreenWidth>>1, ScreenHeight/2-56,Graphics.TOP|Graphics.HCENTER);
					drawStringDialog(g,Eventintro[whEvent],ScreenWidth/2-46,ScreenHeight/2-56+20,5,5,0xFFFFFF);	
				}
			}
			break;
		}
	}
	/**
	 * Removes the selected message by shifting the later ones down one slot, then blanks the freed
	 * last slot and shrinks the count. It needs at least one message, which the list only allows
	 * when howmanymail > 0.
	 */
	private void deleteMessage()
	{
		for(int tem=whEvent;tem<howmanymail-1;tem++)
		{
			Eventtime[tem]=Eventtime[tem+1];
			Eventintro[tem]=Eventintro[tem+1];
			Eventtitle[tem]=Eventtitle[tem+1];
		}
		Eventtime[howmanymail-1]="";
		Eventintro[howmanymail-1]="";
		Eventtitle[howmanymail-1]="";
		howmanymail--;
		// Deleting the last entry moves the selection onto the new last one.
		if(whEvent>0&&whEvent==howmanymail) whEvent--;
	}
	/**
	 * Loading screen. The post-increment in the switch advances the step on every frame, and each
	 * case loads a group of images.
	 */
	private void goStateLogo(Graphics g) {
		// The clip reaches 20 pixels below the game area; only the game area itself is filled
		// white.
		g.setClip(0, 0, ScreenWidth, ScreenHeight+20);
		g.setColor(255,255,255);
		g.fillRect(0, 0, ScreenWidth, ScreenHeight);
		

		switch (GameSubState++) {
		// Cases 0 and 1 split loading over two frames when the step starts at 0; run starts it at
		// 2, and case 2 then loads both groups and the rest in one frame.
		case 0:
			try {
				imgBg=Image.createImage("/bg.png");
				imgMapName=Image.createImage("/mapname.png");
				imgBack=Image.createImage("/back.png");
				imgHead=Image.createImage("/head.png");
				imgPoint=Image.createImage("/point.png");
				up=Image.createImage("/up.png");
				down=Image.createImage("/down.png");
				imgButtom=Image.createImage("/buttom.png");
				imgDialog=Image.createImage("/dialog.png");
				imgupdown=Image.createImage("/updown.png");
				imgNum=Image.createImage("/number.png");
				imgMoney=Image.createImage("/money.png");
				imgTip=Image.createImage("/tip.png");
				imgl=Image.createImage("/l.png");
				imgItem=Image.createImage("/item.png");
				imgMarket=Image.createImage("/market.png");
				imgPlant=Image.createImage("/plant.png");
				imgPlant_0=Image.createImage("/plant_0.png");
				imgGread=Image.createImage("/gread.png");
				delayTime = System.currentTimeMillis();
			} catch (Exception e) {
			}
			break;
		case 1:
			try {
				imgRole = Image.createImage("/role.png");
				imgNPC = Image.createImage("/npc.png");
				imgTitle=Image.createImage("/title.png");
				imgrightleft=Image.createImage("/rightleft.png");
				imgFamer=Image.createImage("/famer.png");
				imgPeopleico=Image.createImage("/peopleico.png");
				imgGoback=Image.createImage("/goback.png");
				imgMail=Image.createImage("/mail.png");
				imgWork=Image.createImage("/work.png");
				try {// keep the logo on screen for at least 1.5 s
					if (1500L - (System.currentTimeMillis() - delayTime) > 0L)
						Thread.sleep(1500L - (System.currentTimeMillis() - delayTime));
				} catch (Exception e) {}
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, ScreenWidth, ScreenHeight);
				delayTime = System.currentTimeMillis();
                System.gc();
			} catch (Exception e) {
	           e.printStackTrace();
			}
			break;
			
		// Loads every image, switches to the main menu's press-any-key screen (0x58 = 88) and
		// waits out the rest of three seconds counted from delayTime. On the path from run,
		// delayTime is still 0, so the difference is far below zero and no sleep happens.
		case 2: {
			try {
				imgBg=Image.createImage("/bg.png");
				imgMapName=Image.createImage("/mapname.png");
				imgBack=Image.createImage("/back.png");
				imgHead=Image.createImage("/head.png");
				imgPoint=Image.createImage("/point.png");
				up=Image.createImage("/up.png");
				down=Image.createImage("/down.png");
				imgButtom=Image.createImage("/buttom.png");
				imgDialog=Image.createImage("/dialog.png");
				imgupdown=Image.createImage("/updown.png");
				imgNum=Image.createImage("/number.png");
				imgMoney=Image.createImage("/money.png");
				imgTip=Image.createImage("/tip.png");
				imgl=Image.createImage("/l.png");
				imgItem=Image.createImage("/item.png");
				imgMarket=Image.createImage("/market.png");
				imgPlant=Image.createImage("/plant.png");
				imgPlant_0=Image.createImage("/plant_0.png");
				imgGread=Image.createImage("/gread.png");
				
				imgRole = Image.createImage("/role.png");
				imgNPC = Image.createImage("/npc.png");
				imgTitle=Image.createImage("/title.png");
				imgrightleft=Image.createImage("/rightleft.png");
				imgFamer=Image.createImage("/famer.png");
				imgPeopleico=Image.createImage("/peopleico.png");
				imgGoback=Image.createImage("/goback.png");
				imgMail=Image.createImage("/mail.png");
				imgWork=Image.createImage("/work.png");
				// Drops the logo image reference before the remaining loads and asks for a
				// collection.
				imgLogo=null;
				System.gc();
				 imgW_work=Image.createImage("/w_work.png");
				 imgW_rest=Image.createImage("/w_rest.png");
				 imgH=Image.createImage("/h.png");
				 imgJ=Image.createImage("/j.png");
				 imgS[0]=Image.createImage("/s1.png");
				 imgS[1]=Image.createImage("/s2.png");
				 GameState=StateShowMainMenu;
					GameSubState=0x58;
				menuMainItem=0;
				// keep the loading screen for at least 3 s
				if (3000L - (System.currentTimeMillis() - delayTime) > 0L)
				Thread.sleep(3000L - (System.currentTimeMillis() - delayTime));
			}	catch(Exception e)
				{}
       
       // 888 here lets the press-any-key screen treat only a new press as a key.
       currentKeyDown=888;
					break;
				}

		}

	}

    /**
     * Draws the seven entries centred vertically around the middle of the game area, one button
     * image high each, and draws the selected one with the highlight image 4 pixels to the left.
     * With an image 20 high, an odd count of 7 puts the first top at 104-60-10+20 = 54; an even
     * count would skip the half-row shift.
     */
    private void drawMainMenuItems(Graphics g) {
        if (imgS[0] == null) {
            try {
                imgS[0] = Image.createImage("/s1.png");
                imgS[1] = Image.createImage("/s2.png");
            } catch (Exception e) {
            }
        }
        int offdis = 0;
        boolean kind = false;
        if (mainMenuString.length % 2 == 0) {
            kind = true;
        } else {
            kind = false;
        }
        for (int i = 0; i < mainMenuString.length; i++) {
            if (!kind) {
                if (menuMainItem == i) {
                    g.drawImage(imgS[0], (ScreenWidth >> 1) - 4, ScreenHeight / 2 - mainMenuString.length / 2 * imgS[1].getHeight() - imgS[1].getHeight() / 2 - offdis * mainMenuString.length / 2 + i * (imgS[1].getHeight() + offdis) + menuImageOffsetY, 17);
                    g.drawString(mainMenuString[i], (ScreenWidth >> 1) - 4, ScreenHeight / 2 - mainMenuString.length / 2 * imgS[1].getHeight() - imgS[1].getHeight() / 2 - offdis * mainMenuString.length / 2 + i * (imgS[1].getHeight() + offdis) + 2 + menuTextOffsetY, 17);
                } else {
                    g.drawImage(imgS[1], ScreenWidth >> 1, ScreenHeight / 2 - mainMenuString.length / 2 * imgS[1].getHeight() - imgS[1].getHeight() / 2 - offdis * mainMenuString.length / 2 + i * (imgS[1].getHeight() + offdis) + menuImageOffsetY, 17);
                    g.drawString(mainMenuString[i], ScreenWidth >> 1, ScreenHeight / 2 - mainMenuString.length / 2 * imgS[1].getHeight() - imgS[1].getHeight() / 2 - offdis * mainMenuString.length / 2 + i * (imgS[1].getHeight() + offdis) + 2 + menuTextOffsetY, 17);
                }
            } else {
                if (menuMainItem == i) {
                    g.drawImage(imgS[0], (ScreenWidth >> 1) - 4, ScreenHeight / 2 - mainMenuString.length / 2 * imgS[1].getHeight() - offdis * mainMenuString.length / 2 + i * (imgS[1].getHeight() + offdis) + menuImageOffsetY, 17);
                    g.drawString(mainMenuString[i], (ScreenWidth >> 1) - 4, ScreenHeight / 2 - mainMenuString.length / 2 * imgS[1].getHeight() - offdis * mainMenuString.length / 2 + i * (imgS[1].getHeight() + offdis) + 2 + menuTextOffsetY, 17);
                } else {
                    g.drawImage(imgS[1], ScreenWidth >> 1, ScreenHeight / 2 - mainMenuString.length / 2 * imgS[1].getHeight() - offdis * mainMenuString.length / 2 + i * (imgS[1].getHeight() + offdis) + menuImageOffsetY, 17);
                    g.drawString(mainMenuString[i], ScreenWidth >> 1, ScreenHeight / 2 - mainMenuString.length / 2 * imgS[1].getHeight() - offdis * mainMenuString.length / 2 + i * (imgS[1].getHeight() + offdis) + 2 + menuTextOffsetY, 17);
                }
            }
        }
    }

    /**
     * Main menu. Sub-state 0 is the list; choosing entry k sets sub-state k+1, and the later cases
     * run that choice, mostly by switching screens.
     */
    private void goStateMainMenu(Graphics g) {
        int i;
        switch (GameSubState) {
            case 0: {
                g.setClip(0, 0, ScreenWidth, ScreenHeight);
                g.setColor(0);
                g.fillRect(0, 0, ScreenWidth, ScreenHeight);
                g.drawImage(imgTitle, 0, 0, Graphics.TOP | Graphics.LEFT);
                for (i = 0; i < mainMenuString.length; i++) {
                    // Entry i starts falling when titleframe reaches 3*i, so the seven buttons
                    // arrive three frames apart.
                    if (titleframe == i * 3) {
                        createAnimation(2, ScreenWidth >> 1, -imgS[1].getHeight(), ScreenWidth >> 1, ScreenHeight / 2 - mainMenuString.length / 2 * imgS[1].getHeight() + (5 - i) * imgS[1].getHeight(), 0, "");
                    }
                }
                titleframe++;
                if (!isAnimation) {
                    drawMainMenuItems(g);
                }
                // The no-record notice set by case 3 stays for three frames, counted by loadC, and
                // then the flags reset.
                if (loadTag == 0 && loadC < 3) {
                    drawRectWithCorner(g, 4, 155, 167, 47, 0, true);
                    drawRectWithCorner(g, 7, 158, 161, 41, 0, true);
                    g.setColor(0xffffff);
                    g.drawString("没有进度", 17, 163, Graphics.TOP | Graphics.LEFT);
                    loadC++;
                } else {
                    loadTag = 1;
                    loadC = 0;
                }
                if (!isAnimation) {
                    switch (currentKeyDown) {
                        case -6:
                        case 53:
                            // Entry k becomes sub-state k+1: 1 and 2 the two game modes, 3
                            // continue, 4 more games, 5 help, 6 about, 7 exit.
                            GameSubState = menuMainItem + 1;
                            currentKeyDown = 8888;
                            break;
                        case -2:
                            // Wraps between the last entry (6) and the first.
                            if (menuMainItem < 6) {
                                menuMainItem++;
                            } else {
                                menuMainItem = 0;
                            }
                            currentKeyDown = 8888;
                            break;
                        case -1:
                            if (menuMainItem > 0) {
                                menuMainItem--;
                            } else {
                                menuMainItem = 6;
                            }
                            currentKeyDown = 8888;
                            break;
                    }
                }
                break;
            }
            case 1:
            case 2:
                // Sub-state 1 gives mode 0 (crowns) and 2 gives mode 1 (money); the choice screen
                // then starts a new game when its text is paged past the end.
                GameKind = (byte) (GameSubState - 1);
                drawselectmap(g);
                break;
            case 3:
                //event load game
                HaveRecord();
                if (Ishaverecord == false) {
                    GameSubState = 0;
                    loadTag = 0;
                    loadC = 0;
                } else {
                    GameSubState = 99;
                }
                break;
            case 4:
                GameState = STATE_EXIT3;
                break;
            case 5:
                if (drawFullScreenSentence(g, stringHelp) != 0) {
                    GameSubState = 0;
                }
                break;
            case 6://ABOUT
                if (drawFullScreenSentence(g, stringAbout) != 0) {
                    GameSubState = 0;
                }
                break;
            case 7:
                GameState = STATE_EXIT;
                break;
            // Title screen after loading; any code other than 888 opens the menu list.
            case 88://press any key screen
                g.setClip(0, 0, ScreenWidth, ScreenHeight);
                g.setColor(0);
                g.fillRect(0, 0, ScreenWidth, ScreenHeight);
                g.drawImage(imgTitle, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xfef072);
                anypressframe = (byte) (++anypressframe % 5);
                if (anypressframe < 3) {
                    g.drawString("按任意键开始", ScreenWidth >> 1, ScreenHeight - 10, Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (currentKeyDown != 888) {
                    GameSubState = 0;
                }
                currentKeyDown = 888;
                break;
            // Runs once: newGameinit resets the game data and the first call to loadMap switches
            // GameState to the map's transition, which loads the map file on a later frame.
            case 99:
                //event new game
                playerX = 3;
                playerY = 3;
                newGameinit();
                loadMap(1);
                playerFaceDirect = 1;
                break;
        }
    }

    /**
     * Mode choice screen: the mode name, a blinking pointer and the mode's description in a dialog
     * box of six characters by two lines. Paging past the description's last page in
     * drawStringDialog starts the game.
     */
    void drawselectmap(Graphics g) {
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.setColor(0);
        g.fillRect(0, 0, ScreenWidth, ScreenHeight);
        if (GameKind == 0) {
            if (imgHorner == null) {
                try {
                    imgHorner = Image.createImage("/horner.png");
                } catch (Exception e) {
                }
            }
        }
        g.drawImage(imgBack, 0, 20, Graphics.LEFT | Graphics.TOP);
        g.drawImage(imgMapName, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.setColor(0xffffff);
        g.drawString(mapname[GameKind], ScreenWidth >> 1, 4, Graphics.HCENTER | Graphics.TOP);
        g.drawImage(imgHead, 4, 179, 20);
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        // Six-frame blink: the pointer sits 2 pixels higher for three frames.
        pointframe = (byte) (++pointframe % 6);
        if (pointframe < 3) {
            g.drawImage(imgPoint, ScreenWidth - 2, ScreenHeight - 2, 40);
        } else {
            g.drawImage(imgPoint, ScreenWidth - 2, ScreenHeight - 4, 40);
        }
        int d = 115;
        g.drawImage(imgDialog, 0, d, 20);
        drawStringDialog(g, mapintro[GameKind], 17, d + 10, 6, 2, 0x621c01);
    }

    void drawStringDialog(Graphics g, String s, int x, int y, int n, int maxline, int color) {
        String s1 = "";
        int line = 0;
        g.setColor(color);
        t = (page * maxline) * n;
        // The loop ends when the text ends or a full page has been drawn, whichever comes first.
        while (t < (s.length())) {
            if (t - page * maxline * n >= maxline * n) {
                break;
            }
            // The next line starts at page start + n*(line+1); crossing that boundary clears the
            // buffer and moves the drawing position down by fontheight+1.
            if (t < page * maxline * n + n + n * line) {
                s1 += s.charAt(t);
            } else {
                s1 = "";
                line++;
                s1 += s.charAt(t);
            }
            g.drawString(s1, x, y + (fontheight + 1) * line, Graphics.TOP | Graphics.LEFT);
            t++;
        }
        // Next-page keys. On the last page, when (page+1)*maxline*n reaches the text length, the
        // dialog closes by changing state according to where it is shown, so every caller's exit
        // depends on GameState and GameSubState here.
        switch (currentKeyDown) {
            case -7:
            case -2:
            case 53:
                if ((page + 1) * maxline * n >= s.length()) {
                    page = 0;
                    // From the main menu this closes the mode description and starts the new game.
                    if (GameState == StateShowMainMenu) {
                        GameSubState = 99;
                    } else if (GameState == StateMap) {
                        // An overlay message closes back to walking and the overlay returns to its
                        // list mode.
                        if (StateIsSaying == true) {
                            GameSubState = 0;
                            StateEvent = 1;
                            StateIsSaying = false;
                        } else if (GameSubState == 6) {
                            //tip eliminate
                            GameSubState = 0;
                            for (int ms = 0; ms < 3; ms++) {
                                tip[ms] = false;
                            }

                        } else {
                            // Inside a building pop-up, sub-state 1, this also returns the rival
                            // screen from detail to list; StateEvent 1 puts a message view back on
                            // its list.
                            if (GameSubState == 1) {
                                StateE = 0;
                            }
                            StateEvent = 1;
                        }
                    }
                } else {
                    // Not yet at the end, so the key turns the page.
                    page++;
                }
                break;
            case -1:
                page--;
                if (page < 0) {
                    page = 0;
                }
                break;
            default:
                break;
        }
        currentKeyDown = 888;
    }

    /**
     * Raises tip 1 once the player owns at least one gardener of any type and at least one seed,
     * and tip 2 once a plot is planted. The onlyone flags keep each from firing a second time.
     */
    private void checktip() {
        if (onlyone[1]) {
            for (int i = 0; i < 4; i++) {
                // This break leaves only the inner loop; the outer loop goes on, but tip 1 is
                // already set.
                if (famerown[i] > 0) {
                    for (int it = 0; it < itemName.length; it++) {
                        if (greadOwn[it] > 0) {
                            tip[1] = true;
                            onlyone[1] = false;
                            break;
                        }
                    }
                }
            }
        }
        if (onlyone[2]) {
            if (howmanyplant > 0) {
                tip[2] = true;
                onlyone[2] = false;
            }
        }
    }

    /**
     * Draws every raised tip in a dialog box of seven characters by four lines. Paging past the
     * last page in drawStringDialog clears all three tip flags and returns to walking.
     */
    void drawTip(Graphics g) {
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        for (int ms = 0; ms < 3; ms++) {
            if (tip[ms]) {
                g.drawImage(imgHead, 4, 179, 20);
                g.drawImage(imgTip, 4, 87, Graphics.TOP | Graphics.LEFT);
                drawStringDialog(g, strtip[ms], 8, 91, 7, 4, 0x621c01);
            }
        }
    }

    /**
     * Full-screen paged text for help and about. Returns 1 when the right soft key closes it,
     * which callers use to change sub-state, and 0 otherwise. Lines end at a newline or after 25
     * characters, nine lines per page, and outWWhf is the page shown.
     */
    byte drawFullScreenSentence(Graphics g, String strout) {
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.setColor(0);
        g.fillRect(0, 0, ScreenWidth, ScreenHeight);
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.setColor(0xffffff);
        int maxline = 9;
        int topy = 4;
        int strLeft = 7;
        int cline = 0;
        int nlcount = 0;
        int n = 0;
        // find where the current page starts
        while (n < strout.length()) {
            if (cline / maxline >= outWWhf) {
                break;
            } else {
                if (strout.charAt(n) == '&') {
                    nlcount = 0;
                }
                if (++nlcount >= 25 || strout.charAt(n) == '\n') {
                    cline++;
                    nlcount = 0;
                }
            }
            n++;
        }
        // A page past the end finds nothing to draw, so the page index steps back and the last
        // page is drawn on the next frame.
        if (n < strout.length()) {
            drawStringToScreen(g, strout, strLeft, topy, n, maxline, 25);
        } else {
            outWWhf--;
        }
        switch (currentKeyDown) {
            case -7:
                currentKeyDown = 8888;
                outWWhf = 0;
                return 1;
            case -2:
                // Uses the current page's start offset as a page-length estimate. An overshoot is
                // undone by the step back above.
                if ((outWWhf + 1) * n < strout.length()) {
                    outWWhf++;
                }
                break;
            case -1:
                if (outWWhf > 0) {
                    outWWhf--;
                }
                break;
            default:
                break;
        }
        currentKeyDown = 8888;
        // This compares object identity, so only the stringIntro field itself gets the skip label.
        if (strout == stringIntro) {
            g.drawString("跳过", 135, ScreenHeight - 20, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawString("返回", 135, ScreenHeight - 25, Graphics.TOP | Graphics.LEFT);
        }
        return 0;

    }

    /**
     * Soft-key area at the bottom. With pic true it draws the blinking back image in the corner
     * (left when IsMoto, right otherwise); otherwise it draws framed boxes only for the labels
     * that are not empty, swapping sides when IsMoto.
     */
    void drawBottomButton(Graphics g, String leftStr, String rightStr, boolean pic) {
        gobackframe = (byte) (++gobackframe % 6);
        if (pic == true) {
            if (IsMoto) {
                if (gobackframe < 3) {
                    g.drawImage(imgGoback, 0, ScreenHeight, 36);
                } else {
                    g.drawImage(imgGoback, 0, ScreenHeight - 1, 36);
                }
            } else {
                if (gobackframe < 3) {
                    g.drawImage(imgGoback, ScreenWidth, ScreenHeight, 40);
                } else {
                    g.drawImage(imgGoback, ScreenWidth, ScreenHeight - 1, 40);
                }
            }
        } else {
            if (IsMoto) {
                if (rightStr.length() != 0) {
                    drawRectWithCorner(g, -1, ScreenHeight - 20, 37, 21, 0x621c01, true);
                }
                if (leftStr.length() != 0) {
                    drawRectWithCorner(g, ScreenWidth - 35, ScreenHeight - 20, 36, 21, 0x621c01, true);
                }
                g.setColor(0xffffff);
                g.drawString(leftStr, 144, ScreenHeight - 17, Graphics.TOP | Graphics.LEFT);
            } else {
                if (leftStr.length() != 0) {
                    drawRectWithCorner(g, -1, ScreenHeight - 20, 37, 21, 0x621c01, true);
                }
                if (rightStr.length() != 0) {
                    drawRectWithCorner(g, ScreenWidth - 35, ScreenHeight - 20, 36, 21, 0x621c01, true);
                }
                g.setColor(0xffffff);
                g.drawString(rightStr, 144, ScreenHeight - 17, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Switches the map to the tip screen, sub-state 6, while any tip is raised; called every
     * walking frame, so a new tip interrupts walking at once.
     */
    private void handletip() {
        for (int ms = 0; ms < 3; ms++) {
            if (tip[ms]) {
                GameSubState = 6;
                return;
            }
        }
    }

    /**
     * Map screen. GameSubState picks walking (0), a building pop-up (1), the system menu (2), the
     * map change (3 and 4), help (5), tips (6), exit (33), speed (50), village trading (100), back
     * to menu (105), win (888) or loss (999).
     */
    private void goStateMap(Graphics g) {
        switch (GameSubState) {
            case 0:
                // Movement and the 5 key are handled before the soft keys, and handletip may leave
                // walking on the same frame.
                handlePlayer();
                handletip();
                // The soft-key menus open only while standing, never in the middle of a step.
                if (playerState == 1) {
                    switch (currentKeyDown) {
                        case -7:
                            GameSubState = 50;
                            // 99 matches no case on the speed menu, so the same press does not
                            // also act there.
                            currentKeyDown = 99;
                            break;
                        case -6:
                            GameSubState = 2;
                            currentKeyDown = 8888;
                            break;
                    }
                }
                drawScreenMap(g);
                break;
            case 1:
                drawScreenMap(g);
                drawGameMenuTem(g);
                break;
            case 2:
                //game system menu
                drawGameSystemMenu(g);
                break;
            case 3:
                //change map
                g.setClip(0, 0, ScreenWidth, ScreenHeight);
                g.setColor(0);
                g.fillRect(0, 0, ScreenWidth, ScreenHeight);
                GameSubState = 4;
                mapChangeFrame = 0;
                BigToSmallframe = 0;
                break;
            case 4:
                //load the new map and play the transition
                if (mapChangeFrame == 0) {
                    loadMap(whichMap);
                    if (Ishaverecord == true) {
                        loadGame();
                    }
                }
                // Holds the shrinking shade at full size for the first two frames while the map
                // appears behind it.
                if (mapChangeFrame < 2) {
                    BigToSmallframe = 0;
                }
                drawScreenMap(g);
                g.setClip(0, 0, ScreenWidth, ScreenHeight);
                g.setColor(0);
                drawBigToSmall(g, 0);
                mapChangeFrame++;
                // After ten frames walking starts. A loaded game clears the first tip; a new game
                // raises it.
                if (mapChangeFrame >= 10) {
                    GameSubState = 0;
                    if (Ishaverecord == true) {
                        tip[0] = false;
                        Ishaverecord = false;
                    } else {
                        tip[0] = true;
                    }
                }
                break;
            case 5:
                if (drawFullScreenSentence(g, stringHelp) != 0) {
                    GameSubState = 2;
                }
                break;
            case 6:
                //tip
                drawScreenMap(g);
                drawTip(g);
                break;
            case STATE_EXIT1:
                //exit
                drawExit1(g, ScreenWidth, ScreenHeight);
                break;
            case 50:
                //game speed
                drawScreenMap(g);
                drawGameSpeed(g);
                break;
            case 100:
                drawVillage(g);
                break;
            case STATE_BMENU:
                drawBackMenu(g);
                break;
            case 888:
                //game win
                drawGameWin(g);
                break;
            case 999:
                //game over
                drawGameLost(g);
                break;
        }
    }

    /**
     * Classifies the player's cell and returns true when the 5 key should open a menu there.
     * Building cells choose the pop-up from their overlay tile id; a plot cell is kind 4 with a
     * live plant or 5 without one.
     */
    private boolean CheckIsBuilding() {
        if (mapPass[playerX][playerY] == 1) {
            // Overlay ids 2 to 4 and 10 to 12 open the first menu, 0, 1, 8 and 9 the storage menu,
            // and 5, 6, 13, 14 and 22 the market menu. A building cell with any other id keeps the
            // previous whichBuilding value.
            if ((mapNPC[playerX][playerY] >= 2 && mapNPC[playerX][playerY] <= 4) || (mapNPC[playerX][playerY] >= 10 && mapNPC[playerX][playerY] <= 12)) {
                whichBuilding = 1;
            }
            if (mapNPC[playerX][playerY] == 0 || mapNPC[playerX][playerY] == 1 || mapNPC[playerX][playerY] == 8 || mapNPC[playerX][playerY] == 9) {
                whichBuilding = 2;
            }
            if (mapNPC[playerX][playerY] == 5 || mapNPC[playerX][playerY] == 6 || mapNPC[playerX][playerY] == 13 || mapNPC[playerX][playerY] == 14 || mapNPC[playerX][playerY] == 22) {
                whichBuilding = 3;
            }
            return true;
        } else if (mapPass[playerX][playerY] == 2) {
            // Only slots with a plant count, so an empty slot at this position still leaves the
            // cell free to plant.
            for (int i = 0; i < howmanyplant; i++) {
                if (plantX[i] == playerX && plantY[i] == playerY) {
                    if (plantwh[i] != -1) {
                        whichBuilding = 4;
                        whichPlant = i;
                        return true;
                    }
                }
            }
            whichBuilding = 5; //no plant here
            return true;
        }
        return false;
    }

    /**
     * Pop-up menu that grows from its top-left corner. Over six frames it is drawn at a sixth of
     * its size per frame, then at full size with the highlighted row and the entries. The size
     * comes from the longest entry, w = chars*fontwidth+6 and h = rows*fontheight+8.
     */
    private void drawSlowOutMenu(Graphics g, int x, int y, String[] a) {
        int maxl = 0, w, h;
        maxl = a[0].length();
        for (int i = 1; i < a.length; i++) {
            if (a[i].length() > maxl) {
                maxl = a[i].length();
            }
        }
        w = maxl * fontwidth + 6;
        h = a.length * fontheight + 8;
        int wstep = w / 6;
        int hstep = h / 6;
        // A menu that would cross the right or bottom edge is moved back inside with a 2-pixel
        // margin: at x 170 with w 54 it moves to 170-16-2 = 152.
        if (x + w > ScreenWidth) {
            x = x - (x + w - ScreenWidth) - 2;
        }
        if (y + h > ScreenHeight) {
            y = y - (y + h - ScreenHeight) - 2;
        }
        // The counter runs from 1 to 6 while growing, then 7 is pinned to 10, so later frames
        // always take the full-size branch.
        slowoutframe++;
        if (slowoutframe > 6) {
            slowoutframe = 10;
        }
        if (slowoutframe <= 6) {
            drawMenglong(g, x, y, wstep * slowoutframe, hstep * slowoutframe, 0);
            drawTable(g, x, y, 1, 1, wstep * slowoutframe, hstep * slowoutframe);
        } else {
            drawMenglong(g, x, y, w, h, 0);
            drawTable(g, x, y, 1, 1, w, h);
            g.setColor(0x94bdc6);
            // The highlight bar sits under row bpitem, 3 pixels below the top.
            g.fillRect(x + 1, y + 3 + fontheight * bpitem, w - 2, fontheight);
            drawRollMenu(g, a, x + 3, y + 3, fontheight);
        }
    }

    /**
     * Building pop-up. In StateC1 the menu picks a row; 5 switches to StateC2, where the row and
     * whichBuilding choose the sub-screen drawn each frame until it sets StateC1 again.
     */
    void drawGameMenuTem(Graphics g) {
        switch (StateC) {
            case StateC1: {
                    drawSlowOutMenu(g, slowoutX, slowoutY, Bm[whichBuilding - 1]);

                    switch (currentKeyDown) {
                        case -2: {
                                bpitem++;
                                if (bpitem > Bm[whichBuilding - 1].length - 1) {
                                    bpitem = 0;
                                }
                                break;
                            }
                        case -1: {
                                bpitem--;
                                if (bpitem < 0) {
                                    bpitem = (byte) (Bm[whichBuilding - 1].length - 1);
                                }
                                break;
                            }
                        // rollitem is reset so any list sub-screen opens scrolled to the top.
                        case 53: {
                                rollitem = 0;
                                StateC = StateC2;
                                // A planted plot decides rest or work once on entry, not every
                                // frame.
                                if (whichBuilding == 4) {
                                    handleWorkerRestOrWork();
                                }
                                if (whichBuilding == 5) {
                                    havegread = true;
                                }
                                break;

                               
                            }
                        // Closing the pop-up rechecks the tips, so buying seeds or hiring can
                        // raise one.
                        case -7: {
                                GameSubState = 0;
                                checktip();
                                break;
                            }
                        default: {
                                break;
                            }

                    }
                    currentKeyDown = 888;
                    break;
                }
            case StateC2: {
                    switch (whichBuilding) {
                        case 1: {
                                switch (bpitem) {
                                    case 0: {
                                            drawView(g);
                                            break;
                                        }
                                    case 1: {
                                            drawFindout(g);
                                            break;
                                        }
                                    case 2: {
                                            drawWorkerControl(g);
                                            break;
                                        }
                                }
                                break;
                            }
                        case 2: {
                                drawStorage(g);
                                break;
                            }
                        case 3: {
                                switch (bpitem) {
                                    case 0: {
                                            drawMarket(g);
                                            break;
                                        }
                                    case 1: {
                                            drawEngage(g);
                                            break;
                                        }
                                    case 2: {
                                            drawGreadshop(g);
                                            break;
                                        }
                                    case 3: {
                                            drawDiagram(g, 20, ScreenHeight - 40, 150, 30, 0xff3575);
                                            break;
                                        }
                                }
                                break;
                            }
                        case 4: {
                                drawWatchWorker(g);
                                break;
                            }
                        case 5: {
                                drawBuild(g);
                                break;
                            }
                    }
                    break;
                }
        }
    }

    /**
     * Crown mode check, run once per in-game day. On the first of a month, the richer of the
     * player and the richest rival gets the crown; ties go to the rival. Ten crowns win or lose,
     * and the loss is checked after the win, so a loss set on the same day wins out.
     */
    private void gameWinHorner() {
        byte wh = 0;
        if (day == 1) {
            for (byte i = 1; i < 3; i++) {
                // Strict comparison, so equal rival funds give the crown to the lowest index.
                if (Enimy[i] > Enimy[wh]) {
                    wh = i;
                }
            }
            if (money > Enimy[wh]) {
                horner++;
            } else {
                enimyhorner[wh]++;
            }
        }

        if (horner >= 10) {
            GameState = StateMap;
            GameSubState = 888;
        }
        for (byte i = 0; i < 3; i++) {
            if (enimyhorner[i] >= 10) {
                GameState = StateMap;
                GameSubState = 0x03E7;
                break;
            }
        }
    }

    /**
     * Money mode check, run daily: the player wins at 100000 or more, and any rival above 100000
     * ends it as a loss. The loss check runs last and so wins when both are true on the same day.
     */
    private void gameWinMoney() {
        if (money >= 100000) {
            GameState = StateMap;
            GameSubState = 888;
        }
        for (int i = 0; i < 3; i++) {
            if (Enimy[i] > 100000) {
                GameState = StateMap;
                GameSubState = 0x03E7;
                break;
            }
        }
    }

    /**
     * Win picture; the right soft key or 5 frees the map and the picture and returns to the main
     * menu list.
     */
    void drawGameWin(Graphics g) {
        resetClip(g);
        if (imgEndwin == null) {
            try {
                imgEndwin = Image.createImage("/endwin.png");
            } catch (Exception e) {
            }
        }
        g.drawImage(imgEndwin, ScreenWidth >> 1, ScreenHeight >> 1, 3);


        switch (currentKeyDown) {
            case -7:
            case 53: {
                    clearCurrentMap();
                    imgEndwin = null;
                    System.gc();
                    GameState = StateShowMainMenu;
                    GameSubState = 0;
                    break;
                }
        }
        currentKeyDown = 888;
    }

    /**
     * Daily debt counters. Fourteen consecutive days below zero lose the game. A live rival ten
     * consecutive days in debt gets a message through sayOut and is marked not live.
     */
    private void gameLost() {
        if (money < 0) {
            lostday++;
        } else {
            lostday = 0;
        }
        if (lostday >= 14) {
            GameState = StateMap;
            GameSubState = 0x03E7;
        }
        for (int i = 0; i < 3; i++) {
            if (Enimy[i] < 0) {
                enimylostday[i]++;
            } else {
                enimylostday[i] = 0;
            }
            // The break stops after the first rival marked this day, so later rivals' counters are
            // not updated until the next day.
            if (enimylive[i] && enimylostday[i] >= 10) {
                sayOut("\u5012\u95ed", enimyName[i] + "\u7531\u4e8e\u957f\u671f\u8d1f\u503a\uff0c\u5df2\u7ecf\u5ba3\u5e03\u5012\u95ed\uff01");
                enimylive[i] = false;
                break;
            }
        }
    }

    /**
     * Loss picture; the right soft key or 5 frees the map and the picture and returns to the main
     * menu list.
     */
    void drawGameLost(Graphics g) {
        resetClip(g);
        if (imgEndlost == null) {
            try {
                imgEndlost = Image.createImage("/endlost.png");
            } catch (Exception e) {
            }
        }
        g.drawImage(imgEndlost, ScreenWidth >> 1, ScreenHeight >> 1, 3);

        switch (currentKeyDown) {
            case -7:
            case 53: {
                    clearCurrentMap();
                    imgEndlost = null;
                    System.gc();
                    GameState = StateShowMainMenu;
                    GameSubState = 0;
                    break;
                }
        }
        currentKeyDown = 888;
    }

    /**
     * Daily rival economy with three parts: a large cost on certain dates, random income on a
     * scheduled date, and a small daily gain.
     */
    private void handleEnimymoney() {
        int enimymonthbak = 0;

        // True on the day after the start date, on the first of the month after the start month
        // when the start day is after the 1st, and on 1 January after a December start.
        if ((day == (daybak + 1) && month == monthbak && year == yearbak) || (day == 1 && month == (monthbak + 1) && day < daybak && year == yearbak) || (day == 1 && month == 1 && year == (yearbak + 1) && day < daybak)) {
            for (int i = 0; i < 3; i++) {
                if (enimylive[i]) {
                    // Each live rival pays 20000 plus 0 to 4999, and its shown plot offset is
                    // redrawn from -9 to 9.
                    Enimy[i] = Enimy[i] - 20000 - Math.abs(rand.nextInt() % 5000);
                    enimyfnum[i] = rand.nextInt() % 10;
                }
            }
            enimymonthbak = enimymonth;
            // The next income date moves to this month or the next. Within the same month the day
            // moves forward by 0 to 29-enimyday; a new month picks day 1 to 15.
            enimymonth += Math.abs(rand.nextInt() % 2);
            if (enimymonthbak == enimymonth) {
                enimyday += Math.abs(rand.nextInt() % (30 - enimyday));
            } else {
                enimyday = 1 + Math.abs(rand.nextInt() % 15);
            }
            if (enimymonth > 12) {
                enimymonth = 1;
            }
        }
        // On the scheduled date each live rival's money moves by -4999 to 4999, and the next date
        // is picked.
        if (enimymonth == month && enimyday == day) {
            for (int i = 0; i < 3; i++) {
                if (enimylive[i]) {
                    Enimy[i] = Enimy[i] + rand.nextInt() % 5000;
                    enimyfnum[i] = rand.nextInt() % 10;
                }
            }
            enimymonthbak = enimymonth;
            enimymonth += Math.abs(rand.nextInt() % 2);
            if (enimymonth > 12) {
                enimymonth = 1;
            }
            if (enimymonthbak == enimymonth) {
                enimyday += Math.abs(rand.nextInt() % (30 - enimyday));
            } else {
                // Unlike the branch above, which picks 1 to 15, this picks a day from 1 to 29, so the
                // divisor 30-enimyday above stays above zero.
                enimyday = 1 + Math.abs(rand.nextInt() % 29);
            }
        }
        // From the month after the start, or once more than 20 days past the start day, every
        // rival, live or not, gains 400 plus -49 to 49 each day.
        if (month > monthbak || year > yearbak || day > (daybak + 20)) {
            for (int i = 0; i < 3; i++) {
                Enimy[i] += 400 + rand.nextInt() % 50;
            }
        }
    }

    /**
     * Rival screen. StateE 0 lists the three rivals with the selection blinking and shades those
     * not live; 5 or the left soft key opens StateE 1 for a live one. The detail view returns to
     * the list when drawStringDialog passes the end of the rival's remark.
     */
    void drawFindout(Graphics g) {
        resetClip(g);
        g.drawImage(imgBg, 0, 0, 20);
        g.drawImage(imgMapName, 0, 0, 20);
        g.setColor(0xffffff);
        g.drawString("\u67e5\u8be2\u5bf9\u624b\u4fe1\u606f", 3, 2, 20);
        switch (StateE) {
            case 0: {
                    int sx = 8, sy = 24;
                    int dis = 4 + (2 * fontheight + 4);
                    for (int i = 0; i < 3; i++) {
                        drawBoldRoundRect(g, 0x621C01, sx, sy + dis * i, ScreenWidth - 2 * sx, 2 * fontheight + 4);
                        g.drawString(enimyName[i], sx + 2, sy + 2 + dis * i, 20);
                        g.drawString(enimyFamer[i], sx + 2, sy + fontheight + 2 + dis * i, 20);
                        // A rival that is not live is shaded and cannot be opened.
                        if (!enimylive[i]) {
                            drawMenglong(g, sx, sy + dis * i, ScreenWidth - 2 * sx, fontheight + 2, 2);
                        }
                    }
                    // blinking highlight around the selected rival
                    flashrectframe = (byte) (++flashrectframe % 6);
                    if (flashrectframe < 3) {
                        drawBoldRoundRect(g, 0xff0000, sx, sy + dis * whenimy, ScreenWidth - 2 * sx, 2 * fontheight + 4);
                    }
                    drawBottomButton(g, "", "", true);

                    switch (currentKeyDown) {
                        case -7: {
                                StateC = StateC1;
                                break;
                            }
                        case -6:
                        case 0x35: {
                                if (enimylive[whenimy])
                                    StateE = 1;
                                
                                break;
                            }
                        case -2: {
                                whenimy++;
                                if (whenimy > 2) {
                                    whenimy = 0;
                                }
                                break;
                            }
                        case -1: {
                                whenimy--;
                                if (whenimy < 0) {
                                    whenimy = 2;
                                }
                                break;
                            }
                    }
                    currentKeyDown = 888;
                    break;
                }
            case 1: {
                    int lx = 8, ly = 24;
                    g.setColor(0x621C01);
                    g.drawString(enimyName[whenimy], lx, ly, 20);
                    g.drawString(enimyFamer[whenimy], lx, ly + (fontheight + 2), 20);
                    g.drawString("\u8d44\u91d1\uff1a" + Enimy[whenimy], lx, ly + (fontheight + 2) * 2, 20);
                    g.drawString("\u82b1\u5703\u6570\u76ee\uff1a" + (20 + enimyfnum[whenimy]), lx, ly + (fontheight + 2) * 3, 20);
                    if (GameKind == 0) {
                        g.drawImage(imgHorner, lx + fontwidth * 4, ly + 2, 20);
                        g.drawString(String.valueOf(enimyhorner[whenimy]), lx + fontwidth * 5, ly, 20);
                    }
                    // The portrait strip has one 30-pixel-wide frame per rival; the clip shows a
                    // single frame and the offset picks frame whenimy.
                    g.setClip(lx, ScreenHeight - 30 - 15, 30, 30);
                    g.drawImage(imgH, lx - whenimy * 30, ScreenHeight - 30 - 15, 20);
                    resetClip(g);
                    g.drawImage(imgJ, 38, ScreenHeight - 30 - 15 - 10, 20);
                    lx += 15;
                    drawBoldRoundRect(g, 0x621C01, lx, ScreenHeight - 45 - 10 - 2 * fontheight - 4 + 2 + 4, ScreenWidth - 2 * lx, 2 * fontheight + 4);
                    // The remark depends on the rival's money: the second line above 30000, the
                    // first otherwise.
                    if (Enimy[whenimy] > 30000) {
                        drawStringDialog(g, enimySay[whenimy][1], lx + 2, ScreenHeight - 45 - 10 - 2 * fontheight - 4 + 2 + 2 + 4, 7, 2, 0x621C01);
                    } else {
                        drawStringDialog(g, enimySay[whenimy][0], lx + 2, ScreenHeight - 45 - 10 - 2 * fontheight - 4 + 2 + 2 + 4, 7, 2, 0x621C01);
                    }
                    drawBottomButton(g, "", "", true);
                    break;
                }
        }
    }


    /**
     * Storage history chart for one flower. There is one coloured line per village, months on the
     * x axis at 10 pixels each and storage on the y axis at half scale, so a storage of 100 plots
     * 50 pixels above the axis. Up and down change the flower.
     */
    void drawDiagram(Graphics g, int x, int y, int maxX, int maxY, int color) {
        resetClip(g);

        g.drawImage(imgBg, 0, 0, 20);
        g.setColor(0);
        drawlineArrow(g, x, y, x, maxY, color);
        drawlineArrow(g, x, y, maxX, y, color);
        for (int v = 0; v < 4; v++) {
            switch (v) {
                case 0:
                    g.setColor(0xff0000);
                    break;
                case 1:
                    g.setColor(0xffee00);
                    break;
                case 2:
                    g.setColor(0xffeeee);
                    break;
                case 3:
                    g.setColor(0x0000FF);
                    break;
            }
            g.drawString(villageName[v], ScreenWidth - 2, 4 + v * (fontheight), 24);
        }
        g.setColor(0);
        g.drawString("\u6708\u4efd", maxX - 15, y + 4, 20);
        g.drawString("\u5e93\u5b58", x + 4, maxY, 20);
        drawActiveArrow(g, true, ScreenWidth >> 1, 30 + fontheight / 2, 24);
        g.drawString(itemName[dia_whitem], ScreenWidth >> 1, 30, 17);
        int xstep = 0;
        int ystep = 0;

        xstep = 10;
        ystep = 5;
        int xn = 0;
        int yn = 0;
        xn = 12;
        yn = 20;
        // Eleven month ticks and nineteen storage ticks, 10 and 5 pixels apart.
        for (int i = 1; i < xn; i++) {
            g.drawLine(x + xstep * i, y, x + xstep * i, y - 2);
        }
        for (int i = 1; i < yn; i++) {
            g.drawLine(x, y - ystep * i, x + 2, y - ystep * i);
        }

        // Draws segments up to the current month only; months 1 to month-1 each join the previous
        // month's point.
        for (int m = 1; m < month; m++) {
            for (int v = 0; v < 4; v++) {
                switch (v) {
                    case 0:
                        g.setColor(0xff0000);
                        break;
                    case 1:
                        g.setColor(0xffee00);
                        break;
                    case 2:
                        g.setColor(0xffeeee);
                        break;
                    case 3:
                        g.setColor(0x0000FF);
                        break;
                }
                g.drawLine(xstep * (m - 1) + x, y - monthdata[dia_whitem][m - 1][v] / 2, xstep * m + x, y - monthdata[dia_whitem][m][v] / 2);
            }
        }
        //全部画完之后，把底部按钮移到前面来
        drawBottomButton(g, "", "", true);
        switch (currentKeyDown) {
            case -7: {
                    StateC = StateC1;
                    break;
                }
            case -2: {
                    dia_whitem++;
                    if (dia_whitem > itemName.length - 1) {
                        dia_whitem = 0;
                    }
                    break;
                }
            case -1: {
                    dia_whitem--;
                    if (dia_whitem < 0) {
                        dia_whitem = (byte) (itemName.length - 1);
                    }
                    break;
                }
        }
        currentKeyDown=8888;
    }

    /**
     * Fills every month up to the current one with today's storage, so a new game's chart starts
     * flat.
     */
    private void diagramdatainit() {
        for (int n = 0; n < itemName.length; n++) {
            for (int i = 0; i < month; i++) {
                for (int j = 0; j < 4; j++) {
                    monthdata[n][i][j] = itemstorage[j][n];
                }
            }
        }

    }

    /**
     * Three-pixel-wide axis line from (x, y) to (fx, fy). Vertical lines pointing up and
     * horizontal lines pointing right get an arrowhead clipped out of a sprite strip; a horizontal
     * line pointing left gets a small arc instead.
     */
    private void drawlineArrow(Graphics g, int x, int y, int fx, int fy, int color) {
        g.setColor(color);
        if (x == fx) {
            g.drawLine(x, y, fx, fy);
            g.drawLine(x + 1, y, fx + 1, fy);
            g.drawLine(x - 1, y, fx - 1, fy);
            if (fy < y) {
                // The clip keeps one 9x5 cell of the strip, and shifting the image left by 9 shows
                // the cell next to the first.
                g.setClip(fx - 4, fy - 5, 9, 5);
                g.drawImage(imgupdown, fx - 4 - 9, fy - 5, 20);
                resetClip(g);
            }
        }
        if (y == fy) {
            g.drawLine(x, y, fx, fy);
            g.drawLine(x, y + 1, fx, fy + 1);
            g.drawLine(x, y - 1, fx, fy - 1);
            if (fx > x) {
                g.setClip(fx, fy - 4, 5, 9);
                g.drawImage(imgrightleft, fx, fy - 4 - 9, 20);
                resetClip(g);
            } else {
                g.fillArc(fx - 8, fy - 1, 8, 4, 45, 135);
            }

        }
    }

    /**
     * Gardener control. Left and right choose a gardener type, shown by clipping one 36-pixel
     * frame of imgFamer; up and down choose fire or salary, and 5 opens the amount editor. In the
     * editor left and right change fireworker and 5 applies it.
     */
    void drawWorkerControl(Graphics g) {
        resetClip(g);
        g.drawImage(imgBg, 0, 0, 20);
        g.drawImage(imgMapName, 0, 0, 20);
        g.setColor(0xffffff);
        g.drawString("\u82b1\u5320\u7ba1\u7406", ScreenWidth >> 1, 3, 17);
        drawActiveArrow(g, false, ScreenWidth / 2, ScreenHeight / 2 - 30, 120);
        drawTable(g, ScreenWidth / 2 - (36+4) /2, ScreenHeight / 2 - (56+4), 1, 1, 36+4, 56+4);
        g.setClip(ScreenWidth / 2 - 18, ScreenHeight / 2 - 30 - 28, 36, 56);
        g.drawImage(imgFamer, ScreenWidth / 2 - 18 - whwork * 36, ScreenHeight / 2 - 30 - 28, 20);
        if (StateWork == 1) {
            if (whworkitem == 0) {
                g.setColor(0);
                resetClip(g);
                g.drawString("\u5f53\u524d\u82b1\u5320\u6570\u91cf\uff1a" + famerown[whwork], ScreenWidth / 2, ScreenHeight / 2 + 6, 17);
                drawActiveArrow(g, false, ScreenWidth/2, ScreenHeight/2+6+fontheight*2, fontwidth * 2);
                g.drawString(String.valueOf(fireworker), ScreenWidth / 2, ScreenHeight / 2 + 6+fontheight * 2-fontheight/2, 17);
            drawButton(g, ScreenWidth/2 - imgButtom.getWidth()/2, ScreenHeight/2 + 2 + 3*fontheight , "\u786e\u5b9a");
                drawRunString(g, fierworkerintro, 0, ScreenHeight - 30, ScreenWidth, 30);
            } else {
                g.setColor(0);
                resetClip(g);
                g.drawString("\u5f53\u524d\u82b1\u5320\u85aa\u6c34\uff1a" + famermoney[whwork], ScreenWidth / 2, ScreenHeight / 2 + 6, 17);
                drawActiveArrow(g, false, ScreenWidth/2, ScreenHeight/2+6+fontheight*2, fontwidth * 4);
                g.drawString(String.valueOf(fireworker), ScreenWidth / 2, ScreenHeight / 2 + 6+fontheight * 2-fontheight/2, 17);
                drawButton(g, ScreenWidth/2 - imgButtom.getWidth()/2, ScreenHeight/2 + 2 + 3*fontheight , "\u786e\u5b9a");
            }
        } else if (StateWork == 0) {
            drawMenglong(g, ScreenWidth / 2 - fontwidth * 2, ScreenHeight / 2 + 6 + fontheight * whworkitem, fontwidth * 4, fontheight, 0);
            g.setColor(0);
            g.drawString("\u89e3\u96c7", ScreenWidth / 2, ScreenHeight / 2 + 6, 17);
            g.drawString("\u85aa\u6c34", ScreenWidth / 2, ScreenHeight / 2 + 6 + fontheight, 17);
        }
        // In choice mode every key is used up each frame, so one press moves one step.
        if (StateWork == 0) {
            switch (currentKeyDown) {
                case -7: {
                        StateC = StateC1;
                        currentKeyDown = 999;
                        break;
                    }
                case -4: {
                        whwork++;
                        if (whwork > 3) {
                            whwork = 0;
                        }
                        break;
                    }
                case -3: {
                        whwork--;
                        if (whwork < 0) {
                            whwork = 3;
                        }
                        break;
                    }
                // Up and down both just toggle between the two entries.
                case -2: {
                        whworkitem--;
                        if (whworkitem < 0) {
                            whworkitem = 1;
                        }
                        currentKeyDown = 999;
                        break;
                    }
                case -1: {
                        whworkitem++;
                        if (whworkitem > 1) {
                            whworkitem = 0;
                        }
                        currentKeyDown = 999;
                        break;
                    }
                case 0x35: {
                    StateWork = 1;

                    currentKeyDown = 999;
                    break;
                }
            }
            currentKeyDown = 999;
        } else if (StateWork == 1) {
            // Editor keys are not cleared here; keyReleased clears the arrows on this screen, so
            // holding left or right keeps changing the amount every frame until release.
            switch (currentKeyDown) {
                case -7: {
                    fireworker=0;
                    StateWork = 0;
                    currentKeyDown = 999;
                    break;
                }
                case -4: {
                    fireworker++;
                    // Firing is limited to the idle gardeners of the type; a salary change has no
                    // upper limit and may go down to minus the current salary.
                    if (whworkitem == 0 && fireworker > famerown[whwork]) {
                        fireworker = famerown[whwork];
                    }
                    break;
                }
                case -3: {
                    fireworker--;
                    if (whworkitem == 0) {
                        if (fireworker < 0) {
                            fireworker = 0;
                        }
                    }
                    else
                    {
                        if (fireworker < -famermoney[whwork]) {
                            fireworker = -famermoney[whwork];
                        }
                    }
                    break;
                }
                case 0x35: {
                    // Firing removes the idle gardeners and charges one month's salary for each,
                    // through fireWorker.
                    if (whworkitem == 0) {
                        famerown[whwork] -= fireworker;
                        fireWorker(whwork, fireworker);
                    } else {
                        // A raise above a fortieth of the salary calls the strike event's
                        // Playerhandle: at 800 a raise of 21 does, a raise of 20 does not.
                        if (fireworker > famermoney[whwork] / 40) {
                            e[0].Playerhandle(month);
                        }
                        famermoney[whwork] += fireworker;
                    }
                    fireworker = 0;
                    StateWork = 0;
                    currentKeyDown = 999;
                    break;
                }
            }
        }
    }

    /**
     * Severance: one month's salary of the type times the number fired.
     */
    private void fireWorker(int wh, int num) {
        money -= famermoney[wh] * num;
    }

    /**
     * Monthly payroll, run on the first of each month: every idle gardener, plus every gardener
     * assigned to a planted plot, is paid the current salary of their type. Idle counts come from
     * famerown and assigned ones from plantfamer.
     */
    void handleFamerPay() {
        for (int i = 0; i < 4; i++)
            money -= famermoney[i] * famerown[i];

        for (int n = 0; n < howmanyplant; n++) {
            for (int i = 0; i < 4; i++)
                money -= famermoney[plantfamer[n][i]];

        }

    }

    /**
     * Draws a pair of arrows dis pixels apart around (x, y): up and down when uorl is true, left
     * and right otherwise. Each arrow is one clipped cell of its sprite strip, with the 9-pixel
     * shift selecting the mirrored cell.
     */
    private void drawActiveArrow(Graphics g,boolean uorl,int x,int y,int dis) {
        if(uorl) {
            g.setClip(x-4,y-dis/2-5,9,5);
            g.drawImage(imgupdown,x-4-9,y-dis/2-5, 20);
            g.setClip(x-4,y+dis/2,9,5);
            g.drawImage(imgupdown,x-4 ,y+dis/2 ,20);

        } else  {
            g.setClip(x-dis/2-5, y-4, 5, 9);
            g.drawImage(imgrightleft, x-dis/2-5, y-4, 20);
            g.setClip(x+dis/2, y-4, 5, 9);
            g.drawImage(imgrightleft,x+dis/2, y-4-9, 20);

        }
        resetClip(g);
    }

    /**
     * Plot view. It shows the resting picture when IsRest is true, or a two-frame working
     * animation. Pressing 5 scolds or encourages: IsRest becomes false and a message box starts;
     * the right soft key goes back to the menu.
     */
    void drawWatchWorker(Graphics g) {
        resetClip(g);
        workersayingframe++;
        if(workersayingframe>10) {
            workersayingframe=11;
        }

        if(IsRest) {
            g.drawImage(imgW_rest, ScreenWidth>>1, ScreenHeight>>1, 3);
            drawButton(g, ScreenWidth/2-imgButtom.getWidth()/2, ScreenHeight/2+imgW_rest.getHeight()/2,
                       "训斥");
        } else {
            famerworkingframe = (byte) (++famerworkingframe % 6);
            g.setClip(ScreenWidth / 2 - imgW_work.getWidth() / 4, ScreenHeight
                      / 2 - imgW_work.getHeight() / 2, 50, 56);
            if (famerworkingframe < 3) {
                g.drawImage(imgW_work, ScreenWidth / 2
                            - imgW_work.getWidth() / 4, ScreenHeight / 2
                            - imgW_work.getHeight() / 2, 0x10 | 0x4);
            } else {
                g.drawImage(imgW_work, ScreenWidth / 2
                            - imgW_work.getWidth() / 4 - 51, ScreenHeight
                            / 2 - imgW_work.getHeight() / 2, 0x10 | 0x4);
            }
            resetClip(g);
            drawButton(g,
                       ScreenWidth / 2 - imgButtom.getWidth() / 2,
                       ScreenHeight / 2 + imgW_work.getHeight() / 2, "鼓励");
        }
        // A scold makes the plot show the working picture from the next frame on.
        if(IsRest) {
            if (currentKeyDown == 53) {  //确定
                IsRest = false;
                workerkind = 0;
                workersayingframe=0;
                warningframe3=0;
                drawWarning3(g,workerkindstr[workerkind]);
            }
        }

        else if (currentKeyDown == 53) {  //确定
            IsRest = false;
            workerkind = 1;
            workersayingframe=0;
            warningframe2=0;
            drawWarning2(g,workerkindstr[workerkind]);
        }
        if (currentKeyDown == -7) {  //软右
            StateC = StateC1;
            workersayingframe=11;        }

        currentKeyDown = 888;
    }

    /**
     * 估算花匠的情况，结果存入IsRest：真表示花匠在休息，假表示正常工作
     */
    private void handleWorkerRestOrWork() {
        int x = 0;
        for (int i = 0; i < 4; i++) {
            x += famerdo[plantfamer[whichPlant][i]];
        }
        // The weights of the four gardeners are compared with a random 0 to 499, so rest happens
        // about sum/500 of the time. Four type-0 gardeners give 240 and a 48 percent chance; four
        // type-2 give 16 and about 3 percent.
        if (x > Math.abs(rand.nextInt() % 500)) {
            IsRest = true;
        } else {
            IsRest = false;
        }
    }

    /**
     * 显示仓库里每样种子的个数
     * @param g
     */
    void drawStorage(Graphics g) {
        resetClip(g);
        g.drawImage(imgBg, 0, 0, 0x10 | 0x4);
        g.drawImage(imgMapName, 0, 0, 0x10 | 0x4);
        g.setColor(0x00FFFFFF);
        g.drawString("仓库", ScreenWidth >> 1, 3, 0x10 | 0x1);

        // Seven table rows of 20 pixels: one header row and six visible list rows that handleRoll
        // scrolls over the ten seed types.
        int row = 7;
        int cl = 2;
        int onew = 50;
        int oneh = 20;
        int xa = ScreenWidth / 2 - cl * onew / 2;
        int ya = 24;
        drawTable(g, xa, ya, row, cl, onew, oneh);
        g.drawString("种子", xa + 25, ya + 2, 0x10 | 0x1);
        g.drawString("持有量", xa + 75, ya + 2, 0x10 | 0x1);

        drawBottomButton(g, "", "", true);

        int y = 0;
        // The clip set by handleRoll limits the drawing to the list area, so both columns can be
        // drawn in full from the scrolled start y.
        y = handleRoll(g, ya + oneh, itemName.length, row - 1, xa,
                       ya + oneh, onew * cl, oneh * (row - 1), oneh);
        drawRollMenu(g, itemName, xa + 2, y + 2, oneh);
        String[] tem = inttostr(itemown);

        drawRollMenu(g, tem, xa + onew + 2, y + 2, oneh);

        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        // The pointer follows the selection down to row 4; from there handleRoll scrolls the list
        // instead and the pointer blinks on the last visible row.
        if (rollitem < row - 2) {
            g.drawImage(down, xa - 10, ya + row * oneh - 2, 0x10 | 0x4);
            g.drawImage(imgPoint, xa - 10, ya + 20 + 20 * rollitem,
                        0x10 | 0x4);
        } else {
            g.drawImage(up, xa - 10, ya + row - 2, 0x10 | 0x4);

            drawPointer(g, xa - 10, ya + 20 + 20 * (row - 2));
        }
        if (currentKeyDown == -7) {  //软右
            rollitem = 0;
            StateC = StateC1;
        }

        currentKeyDown = 888;
    }

    /**
     * Mailbox screen: draws the message overlay in list mode, which handles its own keys, and
     * closes on the right soft key.
     */
    void drawView(Graphics g) {
        g.setClip(0, 0, ScreenWidth, ScreenHeight);

        g.drawImage(imgBg, 0, 0, 0x10 | 0x4);
        g.drawImage(imgMapName, 0, 0, 0x10 | 0x4);

        drawEventOut(g, false);

        switch (currentKeyDown) {
        case -7: //软右
            StateC = StateC1;

            break;
        default:
            break;
        }
        currentKeyDown = 888;
    }

    /**
     * Finds the lowest seed type owned and stores it in whitem, or -1 with the warning timer
     * restarted when none is owned. Clearing havegread makes drawBuild call it only once per
     * entry.
     */
    private void findGread() {
        for (byte i = 0; i < itemName.length; i++) {
            if (greadOwn[i] > 0) {
                whitem = i;
                warningframe = 11;
                break;
            }
            whitem = -1;
            warningframe = 0;
        }
        havegread = false;
    }

    /**
     * Planting wizard for an empty plot. Step 0 picks a seed type and reserves one seed; step 1
     * assigns four gardeners into plantfamer[howmanyplant], the slot the next planting will fill.
     * Completing it leaves willbuilditem set, and the seed goes into the ground when the player
     * presses 5 on a free plot.
     */
    void drawBuild(Graphics g) {
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        switch (StateBuild) {
        case 0:
            // Runs the search once when the screen is entered.
            if (havegread) {
                findGread();
            }
            // With no seed owned, the wizard closes on its first frame and returns to walking.
            if (whitem == -1) {
                drawWarning(g,"没有足够的种子！");
                StateC = StateC1;
                willbuilditem = -1;
                GameSubState=0;
                currentKeyDown=8888;
                return;
            }
            drawRectWithCorner(g, 20, 20, ScreenWidth - 40,
                               ScreenHeight - 20 - 60, 0xffffcc, true);
            g.setColor(0x621c01);
            g.drawString(itemName[whitem] + "(" + greadOwn[whitem] + ")",
                         ScreenWidth >> 1, 34, 0x10 | 0x1);

            g.setClip(20 + 15, 20 + 24 + fontheight + 4, 5, 9);
            g.drawImage(imgrightleft, 20 + 15, 20 + 24 + fontheight + 4, 0x10 | 0x4);
            g.setClip(ScreenWidth - 15 - 20 - 5, 20 + 28 + fontheight, 5, 9);
            g.drawImage(imgrightleft, ScreenWidth - 15 - 20 - 5, 20 + 28 + fontheight - 9,
                        0x10 | 0x4);
            g.setClip(ScreenWidth / 2 - 7, 20 + 26 + fontheight, 15, 15);
            g.drawImage(imgPlant, ScreenWidth / 2 - 7 - whitem * 16,
                        20 + 26 + fontheight, 0x10 | 0x4);
            g.setClip(0, 0, ScreenWidth, ScreenHeight);
            g.drawString("需要4个花匠", ScreenWidth >> 1,
                         20 + 26 + fontheight + 15 + 10, 0x10 | 0x1);

            g.drawImage(imgButtom, ScreenWidth >> 1, 20 + 26 + fontheight * 2 + 15 + 16, 0x10 | 0x1);
            g.drawString("下一步", ScreenWidth >> 1, 20 + 26 + fontheight * 2 + 15 + 16,
                         0x10 | 0x1);

            drawBottomButton(g, "", "", true);

            switch (currentKeyDown) {
            case -7: //软右
                StateC = StateC1;
                willbuilditem = -1;
                warningframe = 11;
                break;
            // Steps right once, then keeps stepping past types with no seed, wrapping after the
            // last of the ten; at least one type is owned on this path, so the loop lands on one.
            case -4: //右
                if (whitem != -1) {
                    whitem++;
                    if (whitem > itemName.length - 1) {
                        whitem = 0;
                    }
                    // 跳过没有种子的项
                    for (int i = 0; i < itemName.length; i++) {
                        if (greadOwn[whitem] <= 0) {
                            whitem++;
                        }
                        if (whitem > 9) {
                            whitem = 0;
                        }
                    }
                }
                break;

            case -3: //左
                if (whitem != -1) {
                    whitem--;
                    if (whitem < 0) {
                        whitem = (byte) (itemName.length - 1);
                    }
                    for (int i = 0; i < itemName.length; i++) {
                        if (greadOwn[whitem] <= 0) {
                            whitem--;
                        }
                        if (whitem < 0) {
                            whitem = 9;
                        }
                    }
                }
                break;
            // Choosing takes the seed out of stock now, and cancelling in step 1 puts it back. The
            // gardener counts are copied so a cancel can restore them.
            case 53: //确定
                if (whitem != -1) {
                    willbuilditem = whitem;
                    StateBuild = 1;
                    //  为选花匠准备
                    greadOwn[whitem]--;

                    for (int i = 0; i < 4; i++) {
                        famerownbak[i] = famerown[i];
                    }
                    havefamer = true;
                } else {
                    StateC = StateC1;
                    warningframe = 11;
                }
                break;
            default:
                break;
            }
            break;
        case 1:
            drawRectWithCorner(g, 20, 20, ScreenWidth - 40,
                               ScreenHeight - 20 - 30, 0xffffcc, true);
            g.setColor(0x621c01);
            g.drawString("请设置四位花匠", ScreenWidth >> 1, 25, 0x10 | 0x1);

            drawBoldRoundRect(g, 0x621c01, ScreenWidth / 2 - 36, 25 + fontheight, 36, 56);
            drawBoldRoundRect(g, 0x621c01, ScreenWidth / 2, 25 + fontheight, 36, 56);
            drawBoldRoundRect(g, 0x621c01, ScreenWidth / 2 - 36, 25 + fontheight + 57, 36, 56);
            drawBoldRoundRect(g, 0x621c01, ScreenWidth / 2, 25 + fontheight + 57, 36, 56);

            // Picks the lowest type with idle gardeners for the current box, or -1 to show the
            // warning.
            if (havefamer) { // 选出第一个还有剩余的花匠
                for (byte o = 0; o < 4; o++) {
                    if (famerown[o] > 0) {
                        setupWhfamer = o;
                        break;
                    }
                    setupWhfamer = -1;
                }
                havefamer = false;
                if (setupWhfamer == -1) {
                    drawWarning(g,"没有足够的花匠！");
                }
            }

            setupFamerframe = (byte) (++setupFamerframe % 6);
            // Draws the box being filled with the offered gardener's frame, a blinking red frame
            // and side arrows that shift one pixel on alternate frames.
            switch (setupFamer) {
            case 0:
                g.setClip(ScreenWidth / 2 - 36, 25 + fontheight, 36, 56);
                g.drawImage(imgFamer, ScreenWidth / 2 - 36 - 36 * setupWhfamer,
                            25 + fontheight, 0x10 | 0x4);
                resetClip(g);
                if (setupFamerframe < 3) {
                    drawBoldRoundRect(g, 0xff0000, ScreenWidth / 2 - 36, 25 + fontheight, 36, 56);
                    g.setClip(ScreenWidth / 2 - 36 + 1, 25 + fontheight + 56 - 10, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 - 36 + 1, 25
                                + fontheight + 56 - 10, 0x10 | 0x4);
                    g.setClip(ScreenWidth / 2 - 6, 25 + fontheight + 56 - 10, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 - 6, 25 + fontheight + 56
                                - 10 - 9, 0x10 | 0x4);
                } else {
                    g.setClip(ScreenWidth / 2 - 36 + 1 + 1, 25 + fontheight + 56 - 10, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 - 36 + 1 + 1, 25 + fontheight
                                + 56 - 10, 0x10 | 0x4);
                    g.setClip(ScreenWidth / 2 - 6 - 1, 25 + fontheight + 56 - 10, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 - 6 - 1, 25 + fontheight
                                + 56 - 10
                                - 9, 0x10 | 0x4);
                }
                break;
            case 1:
                g.setClip(ScreenWidth / 2, 25 + fontheight, 36, 56);
                g.drawImage(imgFamer, ScreenWidth / 2 - 36 * setupWhfamer,
                            25 + fontheight, 0x10 | 0x4);
                resetClip(g);
                if (setupFamerframe < 3) {
                    drawBoldRoundRect(g, 0xff0000, ScreenWidth / 2, 25 + fontheight, 36, 56);
                    g.setClip(ScreenWidth / 2 + 1, 25 + fontheight + 56 - 10, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 + 1, 25 + fontheight + 56
                                - 10, 0x10 | 0x4);
                    g.setClip(ScreenWidth / 2 + 36 - 6, 25 + fontheight + 56 - 10, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 + 36 - 6, 25 + fontheight
                                + 56 - 10 - 9, 0x10 | 0x4);
                } else {
                    g.setClip(ScreenWidth / 2 + 1 + 1, 25 + fontheight + 56 - 10, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 + 1 + 1, 25 + fontheight
                                + 56 - 10, 0x10 | 0x4);
                    g.setClip(ScreenWidth / 2 + 36 - 6 - 1, 25 + fontheight + 56 - 10, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 + 36 - 6 - 1, 25 + fontheight
                                + 56 - 10 - 9, 0x10 | 0x4);
                }
                break;
            case 2:
                g.setClip(ScreenWidth / 2 - 36, 25 + fontheight + 57, 36, 56);
                g.drawImage(imgFamer, ScreenWidth / 2 - 36 - 36 * setupWhfamer,
                            25 + fontheight + 57, 0x10 | 0x4);
                resetClip(g);
                if (setupFamerframe < 3) {
                    drawBoldRoundRect(g, 0xff0000, ScreenWidth / 2 - 36, 25 + fontheight + 57, 36, 56);
                    g.setClip(ScreenWidth / 2 - 36 + 1, 82 + fontheight - 10 + 56, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 - 36 + 1, 82 + fontheight
                                - 10 + 56, 0x10 | 0x4);
                    g.setClip(ScreenWidth / 2 - 6, 82 + fontheight - 10 + 56, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 - 6, 82 + fontheight - 10
                                - 9 + 56,
                                0x10 | 0x4);
                } else {
                    g.setClip(ScreenWidth / 2 - 36 + 1 + 1, 82 + fontheight - 10 + 56, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 - 36 + 1 + 1,
                                82 + fontheight - 10 + 56, 0x10 | 0x4);
                    g.setClip(ScreenWidth / 2 - 6 - 1, 82 + fontheight - 10 + 56, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 - 6 - 1, 82 + fontheight
                                - 10 - 9 + 56,
                                0x10 | 0x4);
                }
                break;
            case 3:
                g.setClip(ScreenWidth / 2, 25 + fontheight + 57, 36, 56);
                g.drawImage(imgFamer, ScreenWidth / 2 - 36 * setupWhfamer,
                            25 + fontheight + 57, 0x10 | 0x4);
                resetClip(g);
                if (setupFamerframe < 3) {
                    drawBoldRoundRect(g, 0xff0000, ScreenWidth / 2, 25 + fontheight + 57, 36, 56);
                    g.setClip(ScreenWidth / 2 + 1, 82 + fontheight - 10 + 56, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 + 1, 82 + fontheight
                                - 10 + 56, 0x10 | 0x4);
                    g.setClip(ScreenWidth / 2 + 36 - 6, 82 + fontheight - 10 + 56, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 + 36 - 6, 82 + fontheight
                                - 10 + 56
                                - 9, 0x10 | 0x4);
                }
                else {
                    g.setClip(ScreenWidth / 2 + 1 + 1, 82 + fontheight - 10 + 56, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 + 1 + 1,
                                82 + fontheight - 10 + 56, 0x10 | 0x4);
                    g.setClip(ScreenWidth / 2 + 36 - 6 - 1, 82 + fontheight - 10 + 56, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 + 36 - 6 - 1,
                                82 + fontheight - 10 + 56 -
                                9, 0x10 | 0x4);
                }
                break;
            default:
                break;
            }

            // 画出已经设置好的花匠（有意贯穿）
            switch (setupFamer) {
            case 3:
                g.setClip(ScreenWidth / 2, 25 + fontheight + 57, 36, 56);
                g.drawImage(imgFamer, ScreenWidth / 2 - 36 * plantfamer[howmanyplant][3],
                            25 + fontheight + 57, 0x10 | 0x4);
            case 2:
                g.setClip(ScreenWidth / 2 - 36, 25 + fontheight + 57, 36, 56);
                g.drawImage(imgFamer, ScreenWidth / 2 - 36 - 36
                            * plantfamer[howmanyplant][2], 25 + fontheight + 57,
                            0x10 | 0x4);

            case 1:
                g.setClip(ScreenWidth / 2, 25 + fontheight, 36, 56);
                g.drawImage(imgFamer, ScreenWidth / 2 - 36 * plantfamer[howmanyplant][1],
                            25 + fontheight, 0x10 | 0x4);

            case 0:
                g.setClip(ScreenWidth / 2 - 36, 25 + fontheight, 36, 56);
                g.drawImage(imgFamer, ScreenWidth / 2 - 36 - 36 * plantfamer[howmanyplant][0],
                            25 + fontheight, 0x10 | 0x4);
                break;
            default:
                break;

            }

            g.setClip(0, 0, ScreenWidth, ScreenHeight);
            if (setupWhfamer == -1) {
                warningframe = 0;
                warningframe1 = 0;
                drawWarning1(g,"没有足够的花匠");
            }

            g.setColor(0x621c01);
            drawButton(g, ScreenWidth / 2 - imgButtom.getWidth() / 2, 171 - 7, "确定");

            // The right soft key cancels the whole planting: the slot's gardeners are cleared, the
            // idle counts are restored from the copy, the seed returns and the wizard goes back to
            // seed choice.
            switch (currentKeyDown) {
            case -7: //软右
                for (int w = 0; w < 4; w++) {
                    plantfamer[howmanyplant][w] = -1;
                    famerown[w] = famerownbak[w];
                }
                StateBuild = 0;
                setupFamer = 0;
                greadOwn[whitem]++;
                break;
            case -4: //右
                if (setupWhfamer != -1) {
                    setupWhfamer++;
                    if (setupWhfamer > 3) {
                        setupWhfamer = 0;
                    }
                    for (int o = 0; o < 4; o++) {
                        if (famerown[setupWhfamer] <= 0) {
                            setupWhfamer++;
                        }
                        if (setupWhfamer > 3) {
                            setupWhfamer = 0;
                        }
                    }
                }
                break;
            case -3: //左
                if (setupWhfamer != -1) {
                    setupWhfamer--;
                    if (setupWhfamer < 0) {
                        setupWhfamer = 3;
                    }
                    for (int o = 0; o < 4; o++) {
                        if (famerown[setupWhfamer] <= 0) {
                            setupWhfamer--;
                        }
                        if (setupWhfamer < 0) {
                            setupWhfamer = 3;
                        }
                    }
                }
                break;
            case 53: // 确定
                // Pressing 5 with no gardener left cancels just like the right soft key.
                if (setupWhfamer == -1) { //  取消
                    // 花匠都用完了
                    for (int w = 0; w < 4; w++) {
                        plantfamer[howmanyplant][w] = -1;
                        famerown[w] = famerownbak[w];
                    }
                    StateBuild = 0;
                    setupFamer = 0;
                    greadOwn[whitem]++;
                    break;
                }
                // Assigns the offered type to the current box and takes one from the idle count;
                // havefamer makes the next frame offer the lowest type still left.
                plantfamer[howmanyplant][setupFamer] = setupWhfamer;
                famerown[setupWhfamer]--;
                setupFamer++;
                setupFamerframe = 0;
                havefamer = true;
                // After the fourth box the wizard closes and returns to walking with willbuilditem
                // still set, so the next 5 on a free plot plants.
                if (setupFamer > 3) {
                    GameSubState = 0;
                    StateBuild = 0;
                    StateC = StateC1;
                    setupFamer = 0;
                }
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        currentKeyDown = 999;
    }
	
	/**
	 * Sizes the plot arrays to the number of plot cells on the loaded map and marks every slot
	 * empty; any plots planted before are dropped. loadGame relies on these arrays having been
	 * sized already.
	 */
	void plantloadmapinit()
	{
		plantX=null;
		plantY=null;
		plantframe=null;
		plantresult=null;
		plantwh=null;
		plantmatruetime=null;
		plantfamer=null;
		int s=0;
		for(int x=0;x<mapWidth;++x)
			for(int y=0;y<mapHeight;++y)
				if(mapPass[x][y]==2)
				++s;
			plantX=new byte[s];
			plantY=new byte[s];
			plantframe=new int[s];
			plantresult=new short[s];
			plantwh=new byte[s];
			plantmatruetime=new byte[s];
			plantfamer=new byte[s][4];
			for(int i=0;i<s;++i)
			{
				plantX[i]=0;
				plantY[i]=0;
				plantframe[i]=0;
				plantresult[i]=0;
				plantwh[i]=-1;
				plantmatruetime[i]=0;
				for(int w=0;w<4;++w)
				plantfamer[i][w]=-1;
				
			}
	}
	/**
	 * Harvests plot id: the yield is cut by 8 when the gardeners' weight sum beats a random 0 to
	 * 499, a negative result is replaced by a random 0 to 9, and the yield is added to the stock
	 * of that flower.
	 */
	void handlePlantResult(int id)
	{
		int result=0;
		for(int i=0;i<4;++i)
		{
	       result+=famerdo[plantfamer[id][i]];
		}
		if(result>Math.abs(rand.nextInt()%500))
			plantresult[id]-=8;
		if(plantresult[id]<0)
		plantresult[id]=(short)Math.abs(rand.nextInt()%10);
		// plantwh[id] must still hold the type here; drawPlant clears it only after this call.
		itemown[plantwh[id]]+=plantresult[id];
		System.out.println("shou huo le ..............");
	}
	/**
	 * Draws the yield of a plot in red as "+n" at the given position.
	 */
	void sayoutresult(Graphics g,int px,int py,int id)
	{
		g.setClip(0,0,ScreenWidth,ScreenHeight);
		g.setColor(16711680);
		g.drawString("+"+String.valueOf(plantresult[id]),px,py, 20);
	}
	/**
	 * Scrolling text line. Each call moves the text 2 pixels left from the right edge of the box,
	 * and it restarts once it has moved length*fontwidth plus the box width. runframe is shared,
	 * so callers reset it when the screen opens.
	 */
	void drawRunString(Graphics g,String s,int strleft,int strtop,int w,int h)
	{
		g.setColor(0);
		g.setClip(strleft, strtop, w, h);
		runframe+=2;
		g.drawString(s,strleft+w-runframe, strtop+2, 20);
		if(runframe>s.length()*fontwidth+w)
		runframe=0;
		g.setClip(0,0,ScreenWidth,ScreenHeight);
		
	}
	/**
	 * Vertical scrolling text: s is split into lines of n characters, 16 pixels apart, and moves
	 * up one pixel per call inside the box of height h above strtop. rollframe keeps growing until
	 * a caller resets it.
	 */
	void drawRollString(Graphics g,String s,int n,int strleft,int strtop,int w,int h)
	{
		String str="";
		int line=1;
		rollframe++;
		g.setClip(strleft,strtop-h,w,h);
		for(int i=0;i<s.length();++i)
		{
			
			if(i<n*line)
			str+=s.charAt(i);
			else
			{
				str="";
				str+=s.charAt(i);
				line++;
				
			}
			g.drawString(str,strleft,strtop-16+line*16-rollframe*1, 20);
		}
		
		g.setClip(0,0,ScreenWidth,ScreenHeight);
		
	}
	/**
	 * Removes plot id by moving the last planted plot into its slot. The removed plot's four
	 * gardeners go back to the idle counts, the last slot's gardener entries are cleared and the
	 * count drops by one.
	 */
	private void changgeplantid(int id)
	{
		plantwh[id]=plantwh[howmanyplant-1];
		plantX[id]=plantX[howmanyplant-1];
		plantY[id]=plantY[howmanyplant-1];
		plantframe[id]=plantframe[howmanyplant-1];
		plantresult[id]=plantresult[howmanyplant-1];
		plantmatruetime[id]=plantmatruetime[howmanyplant-1];
		for(int j=0;j<4;++j)
		{
			// The idle count is raised from the removed plot's entry before that entry is
			// overwritten with the moved plot's gardener.
			famerown[plantfamer[id][j]]++;
			plantfamer[id][j]=plantfamer[howmanyplant-1][j];
			plantfamer[howmanyplant-1][j]=-1;
		}
		for(int j=0;j<4;++j)
			{
			}
		howmanyplant--;
		
	}
	/**
	 * Draws each planted plot, harvests the ripe ones and advances growth. A plot shows its
	 * seedling frame until 30 times its growth unit and its flowering frame until 60 times it,
	 * then it is harvested: unit 25 flowers at 750 and is harvested at 1500.
	 */
	void drawPlant(Graphics g)
	{
	
		int plantpx=0,plantpy=0;
		for(int i=0;i<howmanyplant;++i)
		{
			if(plantwh[i]==-1)
			{
				
			}
			// While the sprite moves and the map stands still, plots take no sub-tile offset.
			// While the map scrolls they shift with it by the player's pixel offset, the same way
			// drawMap shifts the tiles.
			if(moveKind()==0||moveKind()==2)
			{
				plantpx=(plantX[i] - sLeft - 1) * 16;
				plantpy=(plantY[i] - sTop - 1) * 16;
			}
			else
			{
				plantpx=(plantX[i] - sLeft - 1) * 16 - playerXA;
				plantpy=(plantY[i] - sTop - 1) * 16 - playerYA;
				
			}
			// Both growth frames are one 16-pixel cell cut from a strip by the plot's seed type.
			if(plantframe[i]<plantmatruetime[i]*30)
			{
				g.setClip(plantpx,plantpy,16,16);
				g.drawImage(imgPlant, plantpx-16*plantwh[i],plantpy, 20);
			}
			else if(plantframe[i]<plantmatruetime[i]*60)
			{
				g.setClip(plantpx,plantpy,16,16);
				g.drawImage(imgPlant_0, plantpx-16*plantwh[i],plantpy, 20);
			}
			else if(plantframe[i]>=plantmatruetime[i]*60&&!StateIsSaying&&GameSubState==0&&plantwh[i]!=-1&&willbuilditem==-1)
			{

				// The harvest waits while a planting is pending, because the pending gardeners sit
				// at plantfamer[howmanyplant] and a harvest lowers howmanyplant. It also waits for
				// walking with no message open.
				handlePlantResult(i);
				// 收获量在换位前取出，换位后 i 处是另一块地
				short harvest=plantresult[i];
				plantwh[i]=-1;
				changgeplantid(i);
				warningframe1=0;
				drawWarning1(g,"+"+harvest);
			}
			// Growth, like the clock, runs only while walking or during the map change and with no
			// message open.
			if(!StateIsSaying&&GameState==StateMap&&(GameSubState==0||GameSubState==3||GameSubState==4))
			{
				plantframe[i]+=timespeedstep;
				// Rounds the counter up to a multiple of the current speed step: at step 4 a
				// counter of 5 becomes 8. This keeps the counters on the same multiples as
				// GameTime after a speed change.
				if(plantframe[i]%timespeedstep!=0)
					plantframe[i]+=timespeedstep-plantframe[i]%timespeedstep;
			}
		}
	}
	
	/**
	 * Seed shop: a scrolling table of seed types, prices and seeds owned, with the player's money
	 * at the top. Each press of 5 buys one seed of the selected type.
	 */
	void drawGreadshop(Graphics g)
	{
	 
		g.setClip(0,0,ScreenWidth,ScreenHeight);
		g.drawImage(imgBg, 0, 0, 20);
		
		g.drawImage(imgMapName,0,0, 20);
		g.drawImage(imgMoney,ScreenWidth-50,4, 20);
		if(money>=0)
		fontdrawString(g, 1, String.valueOf(money),ScreenWidth-50+11,4);
		else
		{
			g.drawImage(imgl,ScreenWidth-50+11,6, 20); 
			fontdrawString(g, 1, String.valueOf(Math.abs(money)),ScreenWidth-50+17,4);
		}
		g.setColor(0xffffff);
		g.drawString("种子交易所",4,2, 20);
		drawBottomButton(g, "","",true);
		drawRunString(g,"一把种子，只能播种一块花圃！",0,ScreenHeight-43,ScreenWidth,20);
		
		int onew=40,oneh=20,row=7,cl=3;
		int xa=ScreenWidth/2-cl*onew/2,ya=24;

		drawTable(g,xa,ya,row,cl,onew,oneh);
		g.drawString("种子",xa+20,ya+2, 17);
		g.drawString("价格",xa+60,ya+2, 17);
		g.drawImage(imgGread,xa+100,ya+2,17);
		int y=0;
		y=handleRoll(g,ya+oneh,itemName.length,row-1,xa,ya+oneh,onew*3,oneh*(row-1),oneh);
		drawRollMenu(g,itemName,xa+2,y+2,oneh);
		drawRollMenu(g,itemGreadvalue,xa+onew+2,y+2,oneh);
		drawRollMenu(g,inttostr(greadOwn),xa+onew*2+2,y+2,oneh);
	 
		resetClip(g); 
		drawButton(g, (ScreenWidth >>1) - imgButtom.getWidth() / 2, ScreenHeight - 23, "购买");
		if(rollitem<row-2)
		{
		g.drawImage(down,xa-10,ya+row*oneh-2, 20);
		g.drawImage(imgPoint,xa-10, ya + 20+20*rollitem, 20);
		}
		else
		{
			g.drawImage(up,xa-10,ya+row-2, 20);
			drawPointer(g,xa-10, ya + 20+20*(row-2));
		} 
		switch(currentKeyDown)
		{
			case -7:
				StateC=StateC1;
				break;
			case '5':
				greadOwn[rollitem]++;
				// The price string is parsed on each purchase; at a price of 3, money goes down by
				// 3.
				money-=Long.parseLong(itemGreadvalue[rollitem]);
				break;
			default:
				break;
		}
		currentKeyDown=88;
	}
	/**
	 * Converts each number to its decimal string, for drawRollMenu.
	 */
	private String[] inttostr(int[] a)
	{
		String[] s=new String[a.length];
		for(int i=0;i<a.length;++i)
		{
			s[i]=String.valueOf(a[i]);
		}
		return s;
	}
	/**
	 * Pointer that bobs one pixel down every other pair of frames.
	 */
	private void drawPointer(Graphics g,int x,int y)
	{
		g.setClip(0,0,ScreenWidth,ScreenHeight);
		activePframe=(byte)(++activePframe%4);
		if(activePframe<2)
		g.drawImage(imgPoint,x, y, 20);
		else
		g.drawImage(imgPoint,x, y+1,20);
		
	}
	private void resetClip(Graphics g)
	{
		g.setClip(0,0,ScreenWidth,ScreenHeight);
 
	}
	/**
	 * Draws an r by c grid of cells rwidth wide and cheight tall with a double outer border and
	 * small corner squares; the total size is rwidth*c by cheight*r.
	 */
	private void drawTable(Graphics g,int x,int y,int r,int c,int rwidth,int cheight)
	{
 
		g.setColor(0x621C01);
		int w=rwidth*c;
		int h=cheight*r;
		g.drawRect(x,y,w,h); 
		g.drawRect(x-1,y-1,w+2,h+2);
		g.drawRect(x-2,y-2,2,2);
		g.drawRect(x-1+w+1,y-2,2,2);
		g.drawRect(x-2,y-1+h+2,2,2);
		g.drawRect(x-1+w+1,y-1+h+2,2,2);
		for(int i=1;i<r;++i)
		g.drawLine(x,y+cheight*i,x+w,y+cheight*i);
		for(int i=1;i<c;++i)
		g.drawLine(x+rwidth*i,y,x+rwidth*i,y+h);
	}
	/**
	 * Draws the entries one per row, height pixels apart, starting at y; the caller's clip decides
	 * which rows appear.
	 */
	private void drawRollMenu(Graphics g,String[] a,int x,int y,int height)
	{
		g.setColor(0);
		for(int i=0;i<a.length;++i)
		{
			g.drawString(a[i],x,y+i*height, 20);
		}
	}
	// 按上下键移动选中行，返回滚动后的起始 y
	private int handleRoll(Graphics g,int y,int maxline,int seeline,int clipx,int clipy,int w,int h,int stepheight)
	{
		// The clip is left on the list area so the drawRollMenu calls can draw every row and only
		// the visible ones appear. resetClip resets it afterwards.
		g.setClip(clipx,clipy,w,h);
		int te=y;
		// Scrolls so the selected row is the last visible one: with six visible rows and rollitem
		// 8 the list moves up three rows, 60 pixels. The scroll is worked out before this frame's
		// key changes the selection, so it follows one frame behind.
		if(rollitem>seeline-1)
		te-=stepheight*(rollitem-seeline+1);
		switch(currentKeyDown)
		{
			case -2:
				rollitem++;
				if(rollitem>maxline-1)
				rollitem=(byte)(maxline-1);
				currentKeyDown=888;
				break;
			case -1:
				rollitem--;
				if(rollitem<0)
				rollitem=0;
				currentKeyDown=888;			
				break;
			default:
				break;
		}
		return te;
	}
	/**
	 * Round button outline in three rings. When select is false, six blue 30-degree arcs alternate
	 * position every three frames.
	 */
	private void drawBoldArc(Graphics g,int x,int y,int w,int h,boolean select)
	{
		g.setColor(0xffea25);
		g.drawArc(x,y,w,h,0, 360);
		g.drawArc(x+1,y+1,w-2,h-2,0, 360);
		g.setColor(0xa86508);
		g.drawArc(x+2,y+2,w-4,h-4,0, 360);
		arcframe=(byte)(++arcframe%6);
		if(select==false)
		{
			g.setColor(0xff);
			if(arcframe<3)
			{
				for(int i=0;i<6;++i)
				g.drawArc(x+1,y+1,w-2,h-2, 0+i*60, 30);
			}
			else
			{
				for(int i=0;i<6;++i)
				g.drawArc(x+1,y+1,w-2,h-2, 30+i*60, 30);
				
			}
		}
	}
	/**
	 * Village map. Left and right move the pointer between four fixed spots on imgMarket; 5 opens
	 * the selected village's trading screen, sub-state 100, with the shrinking-shade entrance
	 * reset.
	 */
	void drawMarket(Graphics g)
	{
		g.setClip(0,0,ScreenWidth,ScreenHeight);
		g.drawImage(imgMapName,0,0, 20);
		g.setColor(0xffffcc);
		g.drawString("市场",ScreenWidth>>1,3, 17);
		g.drawImage(imgMarket, 0,20, 20);
		switch(whmarket)
		{
			case 0:
				g.drawImage(imgPoint, 20,39,20);
				break;
			case 1:
				g.drawImage(imgPoint, 32,151,20);
				break;
			case 2:
				g.drawImage(imgPoint, 147,29,20);
				break;
			case 3:
				g.drawImage(imgPoint, 172,119, 20);
				break;
			default:
			break;
		}
		switch(currentKeyDown)
		{
			case -7:
				StateC=StateC1;
				whmarket=0;
				break;
			case -4:
				whmarket++;
				if(whmarket>3)
					whmarket=0;
				break;
			case -3:
				whmarket--;
				if(whmarket<0)
					whmarket=3;
				break;
			case '5':
				GameSubState=100;
				BigToSmallframe=0;
				break;
			default:
				break;
		}
		currentKeyDown=99;
	}

	/**
	 * Resets every village to the base prices and a stock of 100 of each flower. The transport
	 * fees become 9, 11, 13 and 15 percent for villages 0 to 3.
	 */
	void iteminit()
	{
		
		for(int e=0;e<4;++e)
		{
			itemvalue[e][0]=Value[0];
			itemvalue[e][1]=Value[1];
			itemvalue[e][2]=Value[2];
			itemvalue[e][3]=Value[3];
			itemvalue[e][4]=Value[4];
			itemvalue[e][5]=Value[5];
			itemvalue[e][6]=Value[6];
			itemvalue[e][7]=Value[7];
			itemvalue[e][8]=Value[8];
			itemvalue[e][9]=Value[9];
			for(int st=0;st<itemName.length;++st)
				itemstorage[e][st]=100;
            itemtransport[e]=9+e*2;
		}
	}

	/**
	 * Resets all game data for a new game; the continue path also runs it before loading. This is
	 * where the event objects are created, and every rival is made live with 50000.
	 */
	void newGameinit()
	{
		iteminit();
		Eventinit();
		diagramdatainit();
		for(int i=0;i<3;++i)
		{
			onlyone[i]=true;
			Enimy[i]=50000;
			enimylive[i]=true;
			enimyhorner[i]=0;
		}
        // The running date goes back to the start date taken when the canvas was built.
        month=monthbak;
        day=daybak;
        year=yearbak;
        GameTime=0;
        enimymonth=month;
        horner=0;
        money=50000;
        howmanymail=0;
        howmanyplant=0;
        willbuilditem=-1;
        for(int i=0;i<itemName.length;++i)
        {
        	itemown[i]=0;
	        greadOwn[i]=0;
        }
        for(int i=0;i<4;++i)
		{
			famerown[i]=0;
			famermoney[i]=famerMoney[i];
		}		 
	 
        	 
	}

	/**
	 * Writes the game state into one byte array and stores it as record 1 of the record store
	 * "jier". Returns false if anything throws. The field order here must match loadGame exactly.
	 * Rival money, rival crowns, salaries and the message list are not written.
	 */
	private boolean SaveGame()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(GameTime);
			out.writeInt(money);
		    // writeByte keeps the low 8 bits, which holds dates and counters in this range;
		    // loadGame reads them back as signed bytes.
		    out.writeByte(daybak);
            out.writeByte(day);
            out.writeByte(monthbak);
            out.writeByte(month);
            out.writeInt(yearbak);
            out.writeInt(year);
            out.writeByte(horner);
            out.writeBoolean(onlyone[1]);
            out.writeBoolean(onlyone[2]);
            out.writeByte(GameKind);
            // A pending planting holds its seed and its four gardeners out of the counts, and a
            // load drops it, so the record counts them back.
            for(int i=0;i<4;++i)
        	{
        		int pending=0;
        		for(int w=0;w<4&&willbuilditem!=-1;++w)
        			if(plantfamer[howmanyplant][w]==i) pending++;
        		out.writeInt(famerown[i]+pending);
        	}
        	for(int i=0;i<itemName.length;++i)
        	{
        		out.writeInt(itemown[i]);
        		out.writeInt(greadOwn[i]+(i==willbuilditem?1:0));
        	}
        	out.writeShort(howmanyplant);
        	for(int i=0;i<howmanyplant;++i)
        	{
        		out.writeByte(plantfamer[i][0]);
        		out.writeByte(plantfamer[i][1]);
        		out.writeByte(plantfamer[i][2]);
        		out.writeByte(plantfamer[i][3]);
        		out.writeInt(plantframe[i]);
        		out.writeByte(plantmatruetime[i]);
        		// The yield is stored in one signed byte and loadGame reads it back the same way.
        		out.writeByte(plantresult[i]);
        		out.writeByte(plantwh[i]);
        		out.writeByte(plantX[i]);
        		out.writeByte(plantY[i]);
        		
        	}
            
            for(int t=0;t<4;++t)
            for(int i=0;i<itemName.length;++i)
            {
            	out.writeInt(itemstorage[t][i]);
            	out.writeInt(itemvalue[t][i]);
            }
            for(int i=0;i<e.length;++i)
            {
            	out.writeByte(e[i].Canmonth);
            	out.writeByte(e[i].m);
            	out.writeByte(e[i].HappenNum);
            	out.writeBoolean(e[i].IsHandle);
            }
            for(int i=0;i<itemName.length;++i)
            for(int m=0;m<12;++m)
            for(int t=0;t<4;++t)
            	out.writeInt(monthdata[i][m][t]);
			byte[] data = bytes.toByteArray();
			out.close();
			bytes.close();
			// Passing true creates the store on the first save.
			RecordStore store = RecordStore.openRecordStore("jier", true);
			if (store.getNumRecords() <= 0)
			{
				
				store.addRecord(data, 0, data.length);
			}
			else
			{
				
				// A new store hands out record id 1 first, so later saves overwrite the record the
				// first save added.
				store.setRecord(1, data, 0, data.length);
			}

			store.closeRecordStore();
			data = null;
			store = null;
			out = null;
			bytes = null;

			System.gc();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	
	/**
	 * Sets Ishaverecord from whether the store holds any record, creating an empty store if there
	 * is none. A failure leaves the flag unchanged.
	 */
	public void HaveRecord()
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore("jier", true);
			if (store.getNumRecords() <= 0)
			{
				Ishaverecord=false;
			}
			else
			{
				Ishaverecord=true;
			}
			store.closeRecordStore();
			store = null;
			System.gc();
			
		}
		catch (Exception e)
		{
		
		}
	}

    
    /**
     * Reads record 1 back in the order SaveGame wrote it. The plot arrays must already be sized
     * for the map by loadMap, because the loop writes into them by index.
     */
    public byte loadGame(){      
		try{			
			RecordStore recordStore = RecordStore.openRecordStore("jier",true);
			 
				if(recordStore.getNumRecords()>0){				
					byte[] data = recordStore.getRecord(1);
					recordStore.closeRecordStore();
					recordStore =null;
					ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
					DataInputStream dataInput = new DataInputStream(byteInput);
					
					GameTime=dataInput.readByte();
					money=dataInput.readInt();
					// These reads come back as signed bytes because SaveGame stored them with
					// writeByte.
					daybak=dataInput.readByte();
					day=dataInput.readByte();
					monthbak=dataInput.readByte();
					month=dataInput.readByte();
					yearbak=dataInput.readInt();
					year=dataInput.readInt();
					

					horner=dataInput.readByte();	
					
					onlyone[1]=dataInput.readBoolean();
					onlyone[2]=dataInput.readBoolean();

					GameKind=dataInput.readByte();
					if(GameKind==0&&imgHorner==null){
						try{
							imgHorner = Image.createImage("/horner.png");
						}catch(Exception e){}
					}
					for(int i=0;i<4;i++){
						famerown[i]=dataInput.readInt();
					}		
					for(int i=0;i<itemName.length;i++){
						itemown[i]=dataInput.readInt();
						greadOwn[i]=dataInput.readInt();
					}					
					howmanyplant=dataInput.readShort();
					// A planting pending before the load belongs to the state being replaced: its
					// gardeners' slots are gone with the old map's plots.
					willbuilditem=-1;
					for(int i=0;i<howmanyplant;i++){
						plantfamer[i][0]=dataInput.readByte();						
						plantfamer[i][1]=dataInput.readByte();						
						plantfamer[i][2]=dataInput.readByte();						
						plantfamer[i][3]=dataInput.readByte();
						plantframe[i]=dataInput.readInt();
						plantmatruetime[i]=dataInput.readByte();
						plantresult[i]=dataInput.readByte();						
						plantwh[i]=dataInput.readByte();
						plantX[i]=dataInput.readByte();
						plantY[i]=dataInput.readByte();
					}
					for(int i=0;i<4;i++){
						for(int j=0;j<itemName.length;j++){
							itemstorage[i][j]=dataInput.readInt();
							itemvalue[i][j]=dataInput.readInt();
						}						
					}
					//载入随机事件
					for(int i=0;i<e.length;i++){
						e[i].Canmonth=dataInput.readByte();
						e[i].m=dataInput.readByte();
						e[i].HappenNum=dataInput.readByte();
						e[i].IsHandle=dataInput.readBoolean();
					}															
					for(int i=0;i<itemName.length;i++){
						for(int j=0;j<12;j++){
							for(int k=0;k<4;k++){
								monthdata[i][j][k]=dataInput.readInt();
							}
						}
					}					
					dataInput.close();//记得关闭
					byteInput.close();//记得关闭
					data=null;
					byteInput=null;
					dataInput=null;
					data=null;
					recordStore=null;					
					System.gc();
					// Returns 1 when a record was loaded, and 0 when the store holds no records or
					// the record cannot be read.
					return 1;
				}
				recordStore.closeRecordStore();
				recordStore =null;
				return 0;
				
			}catch(Exception e){System.out.println("bbbbbbbbbbb");
			}
			return 0;
	}
	
    
    //四位花匠花草页面显示数据设置
	void handleItem(){
		// For each of the four villages one random flower gets a fresh low stock, and the other
		// stocks drift; the price of each flower is then recomputed from its stock and the month's
		// stock is recorded for the chart.
		int[] needmost=new int[4];//每个花匠需求量最大的花草
		int tem=0;
		for(int i=0;i<4;i++){   
			//每个花匠需求量最大的花草
			needmost[i]=Math.abs(rand.nextInt()%9);
			for(int k=0;k<itemName.length;k++){
				if(k==needmost[i]){
					// The chosen flower's stock is reset to 10 to 29. The index comes from %9, so
					// it is always 0 to 8 and flower 9 is never chosen.
					itemstorage[i][k]=10+Math.abs(rand.nextInt()%20);
				}
				else{
					// The other stocks move by -49 to 49 and negative results are made positive.
					tem=rand.nextInt()%50;
					itemstorage[i][k]+=tem;	
					itemstorage[i][k]=Math.abs(itemstorage[i][k]);
				}				
				// A floor of 1 keeps the division below from dividing by zero.
				if(itemstorage[i][k]<=0){
					itemstorage[i][k]=1;
				}
				// A lower stock raises the price: base 256 at stock 100 gives 256, at stock 20 it
				// gives 1280.
				itemvalue[i][k]=100*Value[k]/itemstorage[i][k];
			}		
		}
		
		// Records this month's stock for every flower and village at month-1, the slot drawDiagram
		// plots.
		for(int i=0;i<itemName.length;i++){
			for(int j=0;j<4;j++){
				monthdata[i][month-1][j]=itemstorage[j][i];
			}
		}
		
		Ischangevalue=false;
	}
	
	
	private void Eventinit(){ 
		// Entries are created only when missing, so the yearly reset from refreshEvent reuses the
		// same objects. Every field set below returns to its starting value, including HappenNum
		// and Canjilv, the value handlefamerjilv adds to.
		int num=0;
		//初始化确定第num+1个随机事件
		if(e[num]==null){
			e[num]=new RandEvent();	
		}
		e[num].Canday=1;//游戏开始从第一天事件可以发生
		e[num].Canjilv=100;//开始概率为100%
		e[num].Canmonth=1;//从一月开始可以发生
		e[num].d=30;
		e[num].EnableHappen=false;
		e[num].HappenNum=0;//开始发生次数为0
		e[num].Intro="花匠要求涨工资";
		e[num].IsHandle=false;
		e[num].m=12;//十二月结束
		e[num].maxNum=3;
		e[num].Name="罢工";
		e[num].safeTime=3;
		// kind picks the branch in handleRandEvent: 3 is this strike, 0 and 30 cut yields by value
		// percent, 10 is the storage loss and 20 changes money by value times 1000.
		e[num].kind=3;
		e[num].value=10;
		
		
		num=1;
		//初始化确定第num+1个随机事件
		if(e[num]==null){
			e[num]=new RandEvent();	
		}
		e[num].Canday=1;//游戏开始从第一天事件可以发生
		e[num].Canjilv=50;//开始概率为50%
		e[num].Canmonth=6;//从六月开始可以发生
		e[num].d=30;
		e[num].EnableHappen=false;
		e[num].HappenNum=0;//开始发生次数为0
		e[num].Intro="天降大雨，洪水泛滥，花卉受损％20";
		e[num].IsHandle=false;
		e[num].m=9;//九月结束
		e[num].maxNum=2;
		e[num].Name="受灾";
		e[num].safeTime=2;
		e[num].kind=0;
		e[num].value=20;		
		
		num=2;
		//初始化确定第num+1个随机事件
		if(e[num]==null){
			e[num]=new RandEvent();	
		}
		e[num].Canday=1;//游戏开始从第一天事件可以发生
		e[num].Canjilv=50;//开始概率为50%
		e[num].Canmonth=6;//从六月开始可以发生
		e[num].d=30;
		e[num].EnableHappen=false;
		e[num].HappenNum=0;//开始发生次数为0
		e[num].Intro="耗子啃食花卉，作物受损％10";
		e[num].IsHandle=false;
		e[num].m=9;//九月结束
		e[num].maxNum=2;
		e[num].Name="鼠患";
		e[num].safeTime=2;
		e[num].kind=0;
		e[num].value=10;
		
		num=3;
		//初始化确定第num+1个随机事件
		if(e[num]==null){
			e[num]=new RandEvent();	
		}
		e[num].Canday=1;//游戏开始从第一天事件可以发生
		e[num].Canjilv=50;//开始概率为50%
		e[num].Canmonth=3;//从三月开始可以发生
		e[num].d=30;
		e[num].EnableHappen=false;
		e[num].HappenNum=0;//开始发生次数为0
		e[num].Intro="发生虫害，作物受损％30";
		e[num].IsHandle=false;
		e[num].m=10;//十月结束
		e[num].maxNum=2;
		e[num].Name="虫害";
		e[num].safeTime=2;
		e[num].kind=0;
		e[num].value=30;
		
		num=4;
		//初始化确定第num+1个随机事件
		if(e[num]==null){
			e[num]=new RandEvent();	
		}
		e[num].Canday=1;//游戏开始从第一天事件可以发生
		e[num].Canjilv=50;//开始概率为50%
		e[num].Canmonth=6;//从六月开始可以发生
		e[num].d=30;
		e[num].EnableHappen=false;
		e[num].HappenNum=0;//开始发生次数为0
		e[num].Intro="干旱，花园缺水灌溉，部分花卉枯萎";
		e[num].IsHandle=false;
		e[num].m=10;//十月结束
		e[num].maxNum=2;
		e[num].Name="旱灾";
		e[num].safeTime=2;
		e[num].kind=0;
		e[num].value=5;
		
		
		num=5;
		//初始化确定第num+1个随机事件
		if(e[num]==null){
			e[num]=new RandEvent();	
		}
		e[num].Canday=1;//游戏开始从第一天事件可以发生
		e[num].Canjilv=50;//开始概率为50%
		e[num].Canmonth=1;//从一月开始可以发生
		e[num].d=30;
		e[num].EnableHappen=false;
		e[num].HappenNum=0;//开始发生次数为0
		e[num].Intro="冰雹，打坏成熟花苞，花卉损坏％50";
		e[num].IsHandle=false;
		e[num].m=2;//二月结束
		e[num].maxNum=2;
		e[num].Name="冰雹";
		e[num].safeTime=2;
		e[num].kind=0;
		e[num].value=50;	
		
		num=7;
		//初始化确定第num+1个随机事件
		if(e[num]==null){
			e[num]=new RandEvent();	
		}
		e[num].Canday=1;//游戏开始从第一天事件可以发生
		e[num].Canjilv=50;//开始概率为50%
		e[num].Canmonth=1;//从一月开始可以发生
		e[num].d=30;
		e[num].EnableHappen=false;
		e[num].HappenNum=0;//开始发生次数为0
		e[num].Intro="错误使用除草剂，毁坏幼苗，花卉损坏％30";
		e[num].IsHandle=false;
		e[num].m=2;//二月结束
		e[num].maxNum=2;
		e[num].Name="花匠误操作";
		e[num].safeTime=2;
		// Kind 30 entries also have their chance adjusted by the idle gardener counts in
		// handlefamerjilv.
		e[num].kind=30;
		e[num].value=50;
		
		
		num=9;
		//初始化确定第num+1个随机事件
		if(e[num]==null){
			e[num]=new RandEvent();	
		}
		e[num].Canday=1;//游戏开始从第一天事件可以发生
		e[num].Canjilv=50;//开始概率为50%
		e[num].Canmonth=1;//从一月开始可以发生
		e[num].d=30;
		e[num].EnableHappen=false;
		e[num].HappenNum=0;//开始发生次数为0
		e[num].Intro="花园主采用新科技种植花卉，花卉产量上升（同样土地收获作物量比平时增加5%）";
		e[num].IsHandle=false;
		e[num].m=12;//十二月结束
		e[num].maxNum=2;
		e[num].Name="音乐培育";
		e[num].safeTime=1;
		e[num].kind=30;
		// A negative value raises yields: handlePlantDamage multiplies by (100-value)/100, so -5
		// gives 105 percent.
		e[num].value=-5;
		
		
		num=6;
		//初始化确定第num+1个随机事件
		if(e[num]==null){
			e[num]=new RandEvent();	
		}
		e[num].Canday=1;//游戏开始从第一天事件可以发生
		e[num].Canjilv=50;//开始概率为50%
		e[num].Canmonth=1;//从一月开始可以发生
		e[num].d=30;
		e[num].EnableHappen=false;
		e[num].HappenNum=0;//开始发生次数为0
		e[num].Intro="花匠无心工作，产量降低％4";
		e[num].IsHandle=false;
		e[num].m=12;//十二月结束
		e[num].maxNum=2;
		e[num].Name="无心工作";
		e[num].safeTime=1;
		e[num].kind=30;
		e[num].value=4;
		
		num=8;
		//初始化确定第num+1个随机事件
		if(e[num]==null){
			e[num]=new RandEvent();	
		}
		e[num].Canday=1;//游戏开始从第一天事件可以发生
		e[num].Canjilv=50;//开始概率为50%
		e[num].Canmonth=1;//从一月开始可以发生
		e[num].d=30;
		e[num].EnableHappen=false;
		e[num].HappenNum=0;//开始发生次数为0
		e[num].Intro="花匠勤劳耕作，产量增加％5";
		e[num].IsHandle=false;
		e[num].m=12;//十二月结束
		e[num].maxNum=2;
		e[num].Name="明星员工";
		e[num].safeTime=1;
		e[num].kind=30;
		e[num].value=-5;
		
		
		num=10;
		//初始化确定第num+1个随机事件
		if(e[num]==null){
			e[num]=new RandEvent();	
		}
		e[num].Canday=1;//游戏开始从第一天事件可以发生
		e[num].Canjilv=50;//开始概率为50%
		e[num].Canmonth=1;//从一月开始可以发生
		e[num].d=30;
		e[num].EnableHappen=false;
		e[num].HappenNum=0;//开始发生次数为0
		e[num].Intro="小偷偷盗，损失部分名贵花卉（库存产品损失5%）";
		e[num].IsHandle=false;
		e[num].m=12;//十二月结束
		e[num].maxNum=2;
		e[num].Name="被盗";
		e[num].safeTime=5;
		e[num].kind=10;
		e[num].value=5;
		
		num=11;
		//初始化确定第num+1个随机事件
		if(e[num]==null){
			e[num]=new RandEvent();	
		}
		e[num].Canday=1;//游戏开始从第一天事件可以发生
		e[num].Canjilv=50;//开始概率为50%
		e[num].Canmonth=1;//从一月开始可以发生
		e[num].d=30;
		e[num].EnableHappen=false;
		e[num].HappenNum=0;//开始发生次数为0
		e[num].Intro="花卉获奖“花王之王”，收到奖金-----得到（500金币）";
		e[num].IsHandle=false;
		e[num].m=12;//十二月结束
		e[num].maxNum=2;
		e[num].Name="花王大赛";
		e[num].safeTime=5;
		e[num].kind=20;
		// MoneyDamage adds value times 1000, so this entry adds 5000.
		e[num].value=5;
		
		num=12;
		//初始化确定第num+1个随机事件
		if(e[num]==null){
			e[num]=new RandEvent();	
		}
		e[num].Canday=1;//游戏开始从第一天事件可以发生
		e[num].Canjilv=10;//开始概率为10%
		e[num].Canmonth=1;//从一月开始可以发生
		e[num].d=30;
		e[num].EnableHappen=false;
		e[num].HappenNum=0;//开始发生次数为0
		e[num].Intro="成为优秀青年，获得金币1000";
		e[num].IsHandle=false;
		e[num].m=12;//十二月结束
		e[num].maxNum=1;
		e[num].Name="优秀青年";
		e[num].safeTime=1;
		e[num].kind=20;
		e[num].value=1;
		
		num=13;
		//初始化确定第num+1个随机事件
		if(e[num]==null){
			e[num]=new RandEvent();	
		}
		e[num].Canday=1;//游戏开始从第一天事件可以发生
		e[num].Canjilv=10;//开始概率为10%
		e[num].Canmonth=1;//从一月开始可以发生
		e[num].d=30;
		e[num].EnableHappen=false;
		e[num].HappenNum=0;//开始发生次数为0
		e[num].Intro="得到政府资金扶持，所有花园得到资金1000金币。";
		e[num].IsHandle=false;
		e[num].m=12;//十二月结束
		e[num].maxNum=3;
		e[num].Name="政策扶持";
		e[num].safeTime=3;
		e[num].kind=20;
		e[num].value=1;
		
		
		num=14;
		//初始化确定第num+1个随机事件
		if(e[num]==null){
			e[num]=new RandEvent();	
		}
		e[num].Canday=1;//游戏开始从第一天事件可以发生
		e[num].Canjilv=10;//开始概率为10%
		e[num].Canmonth=1;//从一月开始可以发生
		e[num].d=30;
		e[num].EnableHappen=false;
		e[num].HappenNum=0;//开始发生次数为0
		e[num].Intro="支付政府税收，失去金币2000";
		e[num].IsHandle=false;
		e[num].m=12;//十二月结束
		e[num].maxNum=3;
		e[num].Name="缴税";
		e[num].safeTime=4;
		e[num].kind=20;
		// MoneyDamage adds value times 1000, so this entry takes 1000.
		e[num].value=-1;
		
	}

	//随机事件发生概率根据花匠好感度改变
	private void handlefamerjilv(int num){
		// Adds to an event's chance from the idle gardener counts each time the event is checked:
		// for event 6, three idle type-0 gardeners and one type-2 add 12-4 = 8. The change builds
		// up until Eventinit resets it, and assigned gardeners do not count.
		switch(num){
			case 6:
				e[num].Canjilv+=famerown[0]*4-famerown[2]*4;
			break;
			case 7:
				e[num].Canjilv+=famerown[1]*4-famerown[3]*4;
			break;
			case 8:
				e[num].Canjilv+=famerown[2]*4-famerown[0]*4;
			break;
			case 9:
				e[num].Canjilv+=famerown[3]*4-famerown[1]*4;
			break;
			default:
			break;
		}
	}
	
	/**
	 * Cuts every owned flower stock by event 10's value percent, the one kind-10 entry; with 5, an
	 * owned stock of 40 becomes 38.
	 */
	private void StorageDamage(){
		for(int i=0;i<itemName.length;i++){
			itemown[i]=itemown[i]*(100-e[10].value)/100;
		}		
	}
	
	/**
	 * Changes money by the event's value times 1000.
	 */
	private void MoneyDamage(int num){
		money+=e[num].value*1000;		
	}
	
	/**
	 * Daily event roll. Events are checked in index order and the first one that happens is
	 * applied, announced through sayOut and ends the roll, so at most one event happens per day
	 * and lower indices come first.
	 */
	private void handleRandEvent(){
		for(int i=0;i<15;i++){
			//检查随机事件判断条件
			e[i].checkCanHappen(month,day);	
			//初始化随机事件前提条件
			firstEventCondition(i);
			// firstEventCondition has just cleared EnableHappen if the event's condition is off.
			if(e[i].EnableHappen){
				//如果发生事件受花匠好感度影响，进行判断
				if(e[i].kind==30) handlefamerjilv(i);
				//随机事件发生
				if(e[i].Happen()){
					e[i].HappenNum++;	
					
					switch(e[i].kind){
					case 0: //影响作物产量
						// After a crop, storage or money event, the event's month becomes the
						// current month plus its safeTime before handleWrongMonth is called.
						e[i].Canmonth=e[i].safeTime+month;
						e[i].handleWrongMonth();
						handlePlantDamage(e[i].value);//直接影响植物
					break;
					case 10://花卉储存减少-----被盗事件
						StorageDamage();
						e[i].Canmonth=e[i].safeTime+month;
						e[i].handleWrongMonth();
					break;
					case 20://金钱变化
						MoneyDamage(i);		
						e[i].Canmonth=e[i].safeTime+month;
						e[i].handleWrongMonth();
					break;
					case 30://直接对植物产生影响
						e[i].Canmonth=e[i].safeTime+month;
						e[i].handleWrongMonth();
						handlePlantDamage(e[i].value);//直接影响植物	
					break;
					// The strike only cuts yields and clears IsHandle; it does not touch Canmonth.
					case 3: //罢工
						handlePlantDamage(e[i].value);//直接影响植物
						e[i].IsHandle=false;//需要解决
					break;
					default:
					break;
					}
					
					sayOut(e[i].Name,e[i].Intro);
					e[i].EnableHappen=false;
					break;
				}
			}	
		}
	}

	
	/**
	 * Scales every planted plot's pending yield by (100-value)/100: value 20 turns 35 into 28, and
	 * value -5 turns 40 into 42.
	 */
	private void handlePlantDamage(byte value){
		for(int i=0;i<howmanyplant;i++){
			plantresult[i]=(short)(plantresult[i]*(100-value)/100);	
		}			
	}
	
	//刷新一遍随机事件
	private void refreshEvent(){
		//判断是不是第二年开始
		if(year>yearbak)
			if(month==1&&day==1){
				// On 1 January of every year after the start year, the event table is rebuilt with
				// fresh counts and chances.
				Eventinit();//初始化随机事件
			}				
	}
	
	//初始化能否发生的判断条件
	private void econditioninit(){
		// Re-enables conditions in the month after the start month; after December that is
		// January.
		if(month==monthbak%12+1)
		for(int i=0;i<15;i++){
			// econdition is set true nowhere else, while firstEventCondition clears it whenever
			// fewer than five plots are planted. Events can therefore happen only after five plots
			// were planted by some day of the month after the start month.
			econdition[i]=true;
		}		
	}
	
	//初始化随机事件前提条件
	private void firstEventCondition(int wh){
		// Fewer than five planted plots switch off every event's condition, not only this one's.
		if(howmanyplant<5){
			for(int i=0;i<15;i++){
				econdition[i]=false;
			}
		}
		if(!econdition[wh]){
			e[wh].EnableHappen=false;
		}
	}


    /**
     * Trading screen for one village: the selected flower with the village's price, stock, the
     * player's stock, the transport fee, the amount to sell and the proceeds. Left and right set
     * the amount, up and down change the flower, 5 sells and the right soft key goes back to the
     * village map.
     */
    void drawVillage(Graphics g) {
         int getmoney = 0;
         boolean canOK = false;

         g.setClip(0, 0, ScreenWidth, ScreenHeight);
         g.drawImage(imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
         g.drawImage(imgMapName, 0, 0, Graphics.TOP | Graphics.LEFT);
         g.drawImage(imgMoney, ScreenWidth - 50, 4, Graphics.TOP | Graphics.LEFT);
         if (money >= 0) {
             fontdrawString(g, 1, String.valueOf(money), ScreenWidth - 50 + 11, 4);
         } else {
             g.drawImage(imgl, ScreenWidth - 50 + 11, 6, Graphics.TOP | Graphics.LEFT);
             fontdrawString(g, 1, String.valueOf(Math.abs(money)), ScreenWidth - 50 + 11 + 6, 4);
         }
         g.setColor(0x00FFFFcc);
         g.drawString(villageName[whmarket], ScreenWidth >> 1, 3, Graphics.TOP | Graphics.HCENTER);

         int yo = 20 + 4;
         g.setColor(0x00621C01);
         g.drawRoundRect(10, yo, ScreenWidth - 20, ScreenHeight - 54, 6, 6);
         g.drawRoundRect(10 + 1, yo + 1, ScreenWidth - 20 - 2, ScreenHeight - 54 - 2, 5, 5);

         for (int l = 0; l < 6; l++) {
             g.drawLine(10 + 1, yo + 20 + (20 * l), ScreenWidth - 10 - 1, yo + 20 + (20 * l));
             g.drawLine(10 + 1, yo + 20 + (20 * l) + 1, ScreenWidth - 10 - 1, yo + 20 + (20 * l) + 1);
         }
         for (int ll = 0; ll < 7; ll++)
         {
             if (ll == 0) {
                 g.drawString(villageMenu[ll], 25, yo + 1, g.TOP | g.LEFT);
             } else {
                 g.drawString(villageMenu[ll], 14, yo + 1 + (20 * ll), g.TOP | g.LEFT);
             }
         }
         g.drawString(itemName[itemselect], 82, yo + 1, g.TOP | g.LEFT);
         g.drawString(String.valueOf(itemvalue[whmarket][itemselect]), 82, yo + 1 + 20, g.TOP | g.LEFT);
         g.drawString(String.valueOf(itemstorage[whmarket][itemselect]), 82, yo + 1 + 40, g.TOP | g.LEFT);
         g.drawString(String.valueOf(itemown[itemselect]), 82, yo + 1 + 60, g.TOP | g.LEFT);
         g.drawString(itemtransport[whmarket] + "%", 82, yo + 1 + 80, g.TOP | g.LEFT);
         g.drawString(String.valueOf(business), 85, yo + 1 + 100, g.TOP | g.HCENTER);
         // Proceeds after the fee, with integer division: 10 units at 256 and 9 percent give 2560
         // - 230 = 2330.
         getmoney = (business * itemvalue[whmarket][itemselect]) - ((business * itemvalue[whmarket][itemselect]) * itemtransport[whmarket] / 100 );
         g.drawString(String.valueOf(getmoney), 82, yo + 1 + 120, g.TOP | g.LEFT);

         drawButton(g, ScreenWidth / 2 - imgButtom.getWidth() / 2, yo + (ScreenHeight - 55) - 2, "确定");

         // Selling is allowed only with at least one unit chosen.
         if (business == 0) {
             canOK = false;
         } else {
             canOK = true;
         }
         updownframe = (byte) (++updownframe % 6);
         if (updownframe < 3) {
             g.setClip(10 + 4, yo + 2, 9, 5);
             g.drawImage(imgupdown, 5, yo + 2, Graphics.TOP | Graphics.LEFT);
             g.setClip(10 + 4, (yo + 20) - 2 - 5, 9, 5);
             g.drawImage(imgupdown, 10 + 4, (yo + 20) - 2 - 5, Graphics.TOP | Graphics.LEFT);
         } else {
             g.setClip(10 + 4, yo + 3, 9, 5);
             g.drawImage(imgupdown, 5, yo + 3, Graphics.TOP | Graphics.LEFT);
             g.setClip(10 + 4, (yo + 20) - 3 - 5, 9, 5);
             g.drawImage(imgupdown, 10 + 4, (yo + 20) - 3 - 5, Graphics.TOP | Graphics.LEFT);
         }
         if (updownframe < 3) {
             g.setClip(72, yo + 5 + 100, 5, 9);
             g.drawImage(imgrightleft, 72, yo + (100) + 5, Graphics.TOP | Graphics.LEFT);
             g.setClip(115, yo + 5 + 100, 5, 9);
             g.drawImage(imgrightleft, 115, yo + (100) + 5 - 9, Graphics.TOP | Graphics.LEFT);
         } else {
             g.setClip(73, yo + 5 + 100, 5, 9);
             g.drawImage(imgrightleft, 73, yo + (100) + 5, Graphics.TOP | Graphics.LEFT);
             g.setClip(114, yo + 5 + 100, 5, 9);
             g.drawImage(imgrightleft, 114, yo + (100) + 5 - 9, Graphics.TOP | Graphics.LEFT);
         }

         g.setClip(65, yo + 4, 15, 15);
         g.drawImage(imgItem, 65 - (itemselect * 16), yo + 4, Graphics.TOP | Graphics.LEFT);
         g.setClip(0, 0, ScreenWidth, ScreenHeight);
         // The shrinking shade reset by drawMarket plays over the first frames of this screen.
         drawBigToSmall(g, 0);
         switch (currentKeyDown) {
             case -7:        // right soft key
                 GameSubState = 1;
                 currentKeyDown = 8888;
                 break;
             case -4:        // right
                 // Left and right are not cleared here; keyReleased clears them in sub-state 100,
                 // so holding a key keeps changing the amount every frame.
                 business++;
                 if (business > itemown[itemselect]) {
                     business = itemown[itemselect];
                 }
                 break;
             case -3:        // left
                 business--;
                 if (business < 0) {
                     business = 0;
                 }
                 break;
             case -2:        // down
                 business = 0;
                 itemselect++;
                 if (itemselect > itemName.length - 1) {
                     itemselect = 0;
                 }
                 currentKeyDown = 888;
                 break;
             case -1:        // up
                 business = 0;
                 itemselect--;
                 if (itemselect < 0) {
                     itemselect = (byte)(itemName.length - 1);
                 }
                 currentKeyDown = 888;
                 break;
             case 53:        // key 5: sell
                 if (canOK) {
                     // A sale moves the units into the village's stock; the price stays until
                     // handleItem recomputes it from the larger stock next month.
                     itemown[itemselect] -= business;
                     itemstorage[whmarket][itemselect] += business;
                     business = 0;
                     money+=getmoney;
                 }
                 currentKeyDown = 888;
                 break;
         }
     }

     /**
      * Hiring screen: four gardener types with portrait, salary, description and count owned. Up
      * and down change the type and stop at the ends; 5 hires one if money covers a month's salary
      * and pays that salary at once.
      */
     void drawEngage(Graphics g)
    {
        int dw = 180;
        int dh = 90;
        byte lineChars = 9;
        int dx = (ScreenWidth - dw - 10) / 2;
        int dy = (ScreenHeight - dh - (dh / 2) - 10) / 2 - 5;

        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.drawImage(imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(imgMapName, 0, 0, Graphics.TOP | Graphics.LEFT);

        g.setColor(0x00FFFFcc);
        g.drawString("人才市场", 4, 4, Graphics.TOP | Graphics.LEFT);

        g.drawImage(imgMoney, ScreenWidth - 50, 4, Graphics.TOP | Graphics.LEFT);
        if (money >= 0) {
            fontdrawString(g, 1, String.valueOf(money), ScreenWidth - 50 + 11, 4);
        } else {
            g.drawImage(imgl, ScreenWidth - 50 + 11, 6, Graphics.TOP | Graphics.LEFT);
            fontdrawString(g, 1, String.valueOf(Math.abs(money)), ScreenWidth - 50 + 11 + 6, 4);
        }

        drawBoldRoundRect(g, 0x00621C01, dx, dy, dw / 2, dh);
        drawBoldRoundRect(g, 0x00621C01, dx + dw / 2 + 4, dy, dw / 2 - 5, dh);
        drawBoldRoundRect(g, 0x00621C01, dx, dy + dh + 4, dw, dh / 2);

        // The description scrolls upward in lines of nine characters; changing the type resets
        // rollframe so it starts again.
        drawRollString(g, famerIntro[famerselect], lineChars, dx + (dw - lineChars * fontwidth) / 2 - 1, (dy + dh + (dh / 2) + 2), dw, (dh / 2) - 2);
        g.drawImage(imgPeopleico, dx, (dy + dh + (dh / 2) + 11), Graphics.TOP | Graphics.LEFT);
        g.drawString("已有数量：" + famerown[famerselect], dx + 20, (dy + dh + (dh / 2) + 8), Graphics.TOP | Graphics.LEFT);

        g.drawImage(imgButtom, ScreenWidth >> 1, (dy + dh + (dh / 2) + 7) + fontheight + 2, Graphics.TOP | Graphics.HCENTER);
        g.drawString("雇佣", ScreenWidth >> 1, (dy + dh + (dh / 2) + 6) + fontheight + 2, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < famerName.length; i++) {
            g.drawString(famerName[i], dx + 8, dy + 5 + i * 20, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(dx + 4 + fontwidth * 6, dy + 6 + famerselect * 20, 5, 9);
        g.drawImage(imgrightleft, dx + 4 + fontwidth * 6, dy + 6 + famerselect * 20, Graphics.TOP | Graphics.LEFT);
        g.setClip(dx + (dw / 2) + 35, dy + 8, 36, 56);
        g.drawImage(imgFamer, (dx + (dw / 2) + 35 - famerselect * 36), dy + 8, Graphics.TOP | Graphics.LEFT);

        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.drawString("月薪", dx + (dw / 2) + 20, dy + (dh - 20), Graphics.TOP | Graphics.LEFT);
        fontdrawString(g, 1, String.valueOf(famermoney[famerselect]), dx + (dw / 2) + 20 + (2 * fontwidth), (dy + (dh - 16)));

        drawBottomButton(g, "", "", true);
        switch (currentKeyDown) {
            case -2:        // down
                rollframe = 0;
                famerselect++;
                if (famerselect > famerName.length - 1) {
                    famerselect = (byte)(famerName.length - 1);
                }
                break;
            case 53:        // key 5: hire
                if (money < famermoney[famerselect]) {
                    break;
                }
                famerown[famerselect]++;
                money -= famermoney[famerselect];
                break;


            case -1:        // up
                rollframe = 0;
                famerselect--;
                if (famerselect < 0) {
                    famerselect = 0;
                }
                break;
            case -7:        // right soft key
                StateC = StateC1;
                famerselect = 0;
                break;
        }
        currentKeyDown = 888;
    }

    /**
     * Map HUD: money, date, crowns in crown mode and a bar for GameTime's progress through the
     * day. Calling CountTime from here means the clock only runs on frames that draw the map.
     */
    void drawTime(Graphics g) {
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.drawImage(imgMapName, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(imgMoney, ScreenWidth - 50, 4, Graphics.TOP | Graphics.LEFT);
        if (money >= 0) {
            fontdrawString(g, 1, String.valueOf(money), ScreenWidth - 50 + 11, 4);
        } else {
            g.drawImage(imgl, ScreenWidth - 50 + 11, 6, Graphics.TOP | Graphics.LEFT);
            fontdrawString(g, 1, String.valueOf(Math.abs(money)), ScreenWidth - 50 + 11 + 6, 4);
        }
        CountTime();
        g.setColor(0x00336699);
        g.drawRoundRect(0, 15, ScreenWidth, 5, 2, 2);
        // The bar fills by GameTime/60 of the width: at 30 ticks it is half full.
        g.fillRoundRect(0, 15, (GameTime * ScreenWidth) / 60, 5, 2, 2);
        fontdrawString(g, 1, String.valueOf(year), 2, 4);
        if (month < 10) {
            fontdrawString(g, 1,"0" + month,24,4);
        } else {
            fontdrawString(g, 1, String.valueOf(month), 24, 4);
        }
        if (day < 10) {
            fontdrawString(g,1,"0" + day,36,4);
        } else {
            fontdrawString(g, 1, String.valueOf(day), 36, 4);
        }
        if (GameKind == 0) {
            g.drawImage(imgHorner, ScreenWidth / 2 - 10, 4, Graphics.TOP | Graphics.LEFT);
            fontdrawString(g, 1, String.valueOf(horner), ScreenWidth / 2 + 2, 4);
        }
        // The monthly price update is done here, on the first frame after CountTime sets the flag.
        if (Ischangevalue) {
            handleItem();
        }
    }

    /**
     * Advances the clock by timespeedstep ticks while walking or during the map change with no
     * message open. A day passes when GameTime wraps to 0, and each day runs the event, rival,
     * loss and win checks; the first of a month also sets the price flag and pays salaries.
     */
    void CountTime()
    {
        if (!StateIsSaying && GameState == StateMap && (GameSubState == 0 || GameSubState == 3 || GameSubState == 4)) {
            // Wraps at 60 and then rounds up to a multiple of the step: going from 57 to step 4
            // gives 61%60 = 1, then 4. At step 4 the ticks run 0, 4, …, 56 and wrap to 0, so a day
            // still takes 60 ticks.
            GameTime = (byte)((timespeedstep + GameTime) % 60);
            if (GameTime % timespeedstep != 0) {
                GameTime += (timespeedstep - (GameTime % timespeedstep));
            }
        }
        if (!StateIsSaying && GameState == StateMap && (GameSubState == 0 || GameSubState == 3 || GameSubState == 4)) {
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                M[1] = 29;
            } else {
                M[1] = 28;
            }

            // Day rollover against the month table; December's rollover moves to January of the
            // next year.
            if (GameTime == 0) {
                day++;
                if (day > M[month - 1]) {
                    month++;
                    day = 1;
                }
                if (month > 12) {
                    year++;
                    month = 1;
                }

                if (day == 1) {
                    Ischangevalue = true;
                    handleFamerPay();
                }
                // Order matters: events may change money and yields before the rival update, the
                // loss check and the win checks of the same day.
                handleRandEvent();
                refreshEvent();
                econditioninit();
                handleEnimymoney(); //敌国经济状况
                gameLost();
                if (GameKind == 0) {
                    gameWinHorner();
                } else {
                    gameWinMoney();
                }
            }
        }
    }

    //=======================================================================================================================
    void drawGameSpeed(Graphics g)
    {
        // Speed menu over the map. Up and down choose a row, 5 applies 1, 2 or 4 ticks per frame
        // and returns to walking, and the right soft key cancels and resets the highlighted row.
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        drawRectWithCorner(g, ScreenWidth - 68, ScreenHeight - 80, 68, 80, 0xA86933, false);
        drawRectWithCorner(g, ScreenWidth - 68, ScreenHeight - 80, 68, 20, 0x601B07, false);
        g.drawString("时间加速", ScreenWidth - 34, ScreenHeight - 80 + 3, Graphics.TOP | Graphics.HCENTER);
        drawRectWithCorner(g, ScreenWidth - 68, ScreenHeight - 80 + 20 + timespeed * 20, 68, 20, 0x94BDC6, false);
        g.drawString("正常", ScreenWidth - 34, ScreenHeight - 60 + 3, Graphics.TOP | Graphics.HCENTER);
        g.drawString("2 X", ScreenWidth - 34, ScreenHeight - 40 + 3, Graphics.TOP | Graphics.HCENTER);
        g.drawString("4 X", ScreenWidth - 34, ScreenHeight - 20 + 3, Graphics.TOP | Graphics.HCENTER);

        switch (currentKeyDown) {
            case -2:        // down
                timespeed++;
                if (timespeed > 2) {
                    timespeed = 0;
                }
                break;
            case 53:        // key 5: confirm
                switch (timespeed) {
                    case 0:
                        timespeedstep = 1;
                        break;
                    case 1:
                        timespeedstep = 2;
                        break;
                    case 2:
                        timespeedstep = 4;
                        break;
                }
                GameSubState = 0;
                break;
            case -1:        // up
                timespeed--;
                if (timespeed < 0) {
                    timespeed = 2;
                }
                break;
            case -7:        // right soft key
                GameSubState = 0;
                timespeed = 0;
                break;
        }
        currentKeyDown = 888;
    }

    /**
     * Draws the string with the digit strip imgNum, one fontWidth-wide cell per character. The
     * strip starts at '0': String.hashCode of a one-character string is that character's code, so
     * '0' (48) gives an offset of 16 and no shift, and '5' shifts the strip 25 pixels left.
     */
    private void fontdrawString(Graphics g, int type, String Str, int Left, int Top) {
        String s = null;
        int asc = 0;
        int offset = 0;
        int y = 0;
        int x = 0;

        for (int i = 0; i < Str.length(); i++) {
            s = Str.substring(i, i + 1);
            asc = s.hashCode();
            x = fontWidth * i + fontOffSet * i + Left;
            y = Top;
            offset = asc - 32;
            if (type == 1) {
                g.setClip(x, y, fontWidth, imgNum.getHeight());
                g.drawImage(imgNum, x - (offset - 16) * fontWidth, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
    }


    //=======================================================================================================================
    void drawGameSystemMenu(Graphics g) {
        // In-game system menu with six rows: resume, save, load, help, back to the main menu and
        // exit. The left soft key or 5 runs the selected row; the right soft key resumes.
        Font bigFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.setColor(0x00000000);
        g.fillRect(0, 0, ScreenWidth, ScreenHeight);
        for (i = 0; i < 6; i++) {
            g.setColor(0x00FFFFFF);
            if (i == currentSystemSelect) {
                g.setColor(0x00FF0000);
            }
            g.drawString(systemMenuString[i], 67, 18 + (i * 20) + 15, Graphics.TOP | Graphics.LEFT);
        }
        // The save confirmation stays for three frames.
        if (saveTag && saveC < 3) {
            drawRectWithCorner(g, 4, 155, 167, 47, 0x51493D, true);
            drawRectWithCorner(g, 7, 158, 167 - 6, 47 - 6, 0x9966CC, true);
            g.setColor(0x00FFFFFF);
            g.drawString("保存成功", 17, 163, Graphics.TOP | Graphics.LEFT);
            saveC++;
        } else {
            saveTag = false;
            saveC = 0;
        }
        if (loadTag == 0 && loadC < 3) {
            drawRectWithCorner(g, 4, 155, 167, 47, 0x51493D, true);
            drawRectWithCorner(g, 7, 158, 167 - 6, 47 - 6, 0x9966CC, true);
            g.setColor(0x00FFFFFF);
            g.drawString("没有进度", 17, 163, Graphics.TOP | Graphics.LEFT);
            loadC++;
        } else {
            loadTag = 1;
            loadC = 0;
        }
        g.setColor(255, 255, 255);
        g.drawString("确定", 2, ScreenHeight - bigFont.getHeight(), 0);
        g.drawString("返回", ScreenWidth - bigFont.stringWidth("返回"), ScreenHeight - bigFont.getHeight(), 0);
        switch (currentKeyDown) {
            case -6:        // left soft key
            case 53:        // key 5
                switch (currentSystemSelect) {
                    case 0:
                        GameSubState = 0;
                        break;
                    case 1:
                        if (SaveGame()) {
                            saveTag = true;
                        }
                        break;
                    case 2:
                        // Loading goes through the map change: the first phase of loadMap switches
                        // to sub-state 3, and with Ishaverecord true the transition then loads the
                        // save over the reloaded map.
                        HaveRecord();
                        if (!Ishaverecord) {
                            loadTag = 0;
                            loadC=0;
                            break;
                        }
                        loadMapState = 0;
                        loadMap(1);
                        break;
                    case 3:
                        GameSubState = 5;
                        break;
                    case 4:
                        GameSubState = STATE_BMENU;
                        break;
                    case 5:
                        GameSubState = STATE_EXIT1;
                        break;
                }
                break;
            case -2:        // down
                currentSystemSelect = (byte) ((currentSystemSelect + 1) % 6);
                break;
            case -1:        // up
                currentSystemSelect = (currentSystemSelect == 0) ? 5 : ((byte) (currentSystemSelect - 1));
                break;
            case -7:        // right soft key
                GameSubState = 0;
                break;
        }
        currentKeyDown = 8888;
    }




    //=======================================================================================================================
    void drawScreenMap(Graphics g) {
        // The drawing origin is one tile left of and above the game area, minus the player's pixel
        // offset, so a step scrolls the tiles smoothly while the map moves.
        xa = (byte) ((-playerXA) - 16);
        ya = (byte) ((-playerYA) - 16);
        xabak = xa;
        yabak = ya;
        sLeft = (short) LTopX;
        sTop = (short) LTopY;
        // The drawn range is two tiles wider and taller than the view, one extra on each side.
        sRight = (short) (sLeft + BlockWidth + 2);
        sBottom = (short) (sTop + BlockHeight + 2);
        drawMap(g);
        drawPlant(g);
        drawPlayer(g);
        drawTime(g);
    }
   
    //========================================================================================
    void drawRectWithCorner(Graphics g, int xc, int yc, int cwidth, int cheight, int bkcolor, boolean notDrawHole) {
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.setColor(bkcolor);
        g.fillRect(xc, yc, cwidth, cheight);
        if (notDrawHole) {
            g.setColor(184, 174, 149);
            g.drawRect(xc, yc, cwidth, cheight);
            g.setColor(255, 255, 231);
            g.drawLine(xc, yc, xc + 4, yc);
            g.drawLine(xc, yc, xc, yc + 4);
            g.drawLine(xc, yc + cheight, xc + 4, yc + cheight);
            g.drawLine(xc, yc + cheight, xc, yc + cheight - 4);

            g.drawLine(xc + cwidth, yc, xc + cwidth - 4, yc);
            g.drawLine(xc + cwidth, yc, xc + cwidth, yc + 4);
            g.drawLine(xc + cwidth, yc + cheight, xc + cwidth - 4, yc + cheight);
            g.drawLine(xc + cwidth, yc + cheight, xc + cwidth, yc + cheight - 4);
        } else {
            g.setColor(255, 255, 231);
            g.drawRect(xc, yc, cwidth, cheight);
        }
    }
	// 0: player moves horizontally on screen, 1: map scrolls horizontally;
	// 2: player moves vertically on screen, 3: map scrolls vertically
	int moveKind()
	{
		// Decides for the facing direction whether a step scrolls the map (1 horizontal, 3
		// vertical) or moves the sprite over a still map (0 horizontal, 2 vertical). Scrolling
		// keeps the player leftDisX+1 or leftDisY+1 tiles from the view's edge unless the view is
		// pinned at a map edge.
		switch(playerFaceDirect)
		{
			case 3://right
				// If the view already reaches past the right edge of the map, the sprite moves
				// instead of the map.
				if(sRight>mapWidth)
					return 0;
				
				if((LTopX<0)&&(playerX-LTopX<leftDisX+1))
					return 0;
				
				return 1;
				
			case 4://left
				// Moving left scrolls only while the view is not pinned at the left edge and the
				// player is at or left of its column: with LTopX 5 and playerX 13, 13-5 = 8
				// scrolls.
				if((LTopX>=0)&&(playerX-LTopX<=leftDisX+1))
					return 1;
				
				return 0;
				
			case 1://down
				if(sBottom>mapHeight)
					return 2;
				
				if((LTopY<0)&&(playerY-LTopY<leftDisY+1))
					return 2;
				
				return 3;
				
			case 2://up
				if((LTopY>=0)&&(playerY-LTopY<=leftDisY+1))
					return 3;
				
				return 2;
				
			default:
				return -1;
		}
	}
	/**
	 * Draws the visible tiles row by row. Cells outside the map and negative ground ids are filled
	 * black; other cells show their ground tile, and the overlay tile except on plots, where
	 * drawPlant draws the plants.
	 */
	void drawMap(Graphics g)
	{
		// While the sprite moves, the map ignores the pixel offset and stays at a whole-tile
		// position.
		if(moveKind()==0) {xabak=-16;}
		if(moveKind()==2) {yabak=-16;}
		
		xa=xabak;	ya=yabak;
		for (y=sTop;y<sBottom ; y++)
		{
			for (x=sLeft;x < sRight ;  x++)
			{
				g.setClip(xa,ya,16,16);
				
				if((x<0)||(y<0)||(x>=mapWidth)||(y>=mapHeight))
				{
					g.setColor(0x000000);					
											
					g.fillRect(xa,ya,16,16);
					xa+=16;						
							
					continue;
				}
				
				// The id is turned into a row and column of imgMap: with 10 tiles per row, id 23
				// is row 2, column 3, so the image is drawn 48 pixels left and 32 up with the clip
				// showing that one tile.
				mtop=mapPic[x][y]/mapBlockWidthNum;
				mleft=mapPic[x][y]-mtop*mapBlockWidthNum;
						
				if(mapPic[x][y]>=0)
				{	
									
				g.drawImage(imgMap,xa-(mleft<<4),ya-(mtop<<4), Graphics.LEFT|Graphics.TOP);
				}
				else
				{
					g.setColor(0x000000);					
					g.fillRect(xa,ya,16,16);			
				}
								
				if(((mapNPC[x][y]>=0)&&(mapPass[x][y]!=2)))
				{
					mtop=mapNPC[x][y]/mapBlockWidthNum;
					mleft=mapNPC[x][y]-mtop*mapBlockWidthNum;
					g.drawImage(imgNPC,xa-(mleft<<4),ya-(mtop<<4), Graphics.LEFT|Graphics.TOP);
				}
									
				xa+=16;			
			}
			
			xa=xabak;
			ya+=16;
		}
		
	}//void drawMap(Graphics g);
	
	/**
	 * Walks the player and handles the 5 key on the map. A step spans two frames of 8 pixels, then
	 * the tile position changes and the view scrolls when moveKind says so. While standing, the
	 * arrows start a step and 5 opens a menu or plants.
	 */
	void handlePlayer()
	{
		if(playerState==2)
		{
			walkframecount++;
			
			switch(playerFaceDirect)
			{
				case 4://left
					playerXA-=8;
					break;
				
				case 3://right
					playerXA+=8;
					break;
					
				case 1://down
					playerYA+=8;
					break;
					
				case 2://up
					playerYA-=8;
					break;
					
				default:
					break;
			}		
			
			// The tile move happens after the second frame. moveKind is read before playerX
			// changes, because it depends on the player's distance from the view edge.
			if (walkframecount>=2)
			{
				walkframecount=0;
				playerState   =1;
				playerXA      =0;
												
				switch(playerFaceDirect)
				{
					case 4://left
						if(moveKind()==1) LTopX--;
						playerX--;
						playerXA=0;

						break;
					
					case 3://right
						if(moveKind()==1) LTopX++;
						playerX++;
						playerXA=0;
						
						break;
						
					case 1://down
						if(moveKind()==3) LTopY++;
						playerY++;
						playerYA=0;
						
						break;
						
					case 2://up
						if(moveKind()==3) LTopY--;
						playerY--;
						playerYA=0;
						
						break;
						
					default:
						break;
				}
			}		
		}
				
		// Also runs on the frame a step ends, so a held arrow starts the next step at once and
		// walking looks continuous.
		if(walkframecount==0)
		{
		  if(CheckIsBuilding())
					isBuilding=true;
		  else		 isBuilding=false;
		  
			switch(currentKeyDown)
			{
				case -3://left
					
				
					// Only the map bounds are checked, not mapPass, and facing changes even when
					// the step is refused.
					if(checkMoveable(playerX-1,playerY)) 
					{
						
						playerXA=0;
						playerState=2;
					}
					
				     playerFaceDirect = 4;
					break;
				
				case -4://right
					
					if(checkMoveable(playerX+1,playerY)) {
					
						playerXA=0;
						playerState=2;
					}
					
					 playerFaceDirect= 3;
					break;
				
				case -2://down
					if(checkMoveable(playerX,playerY+1)) {
					
						playerYA=0;
						playerState=2;
					}
					
					 playerFaceDirect = 1;
					break;
					
				case -1://up
					if(checkMoveable(playerX,playerY-1)) {
						
						playerYA=0;
						playerState=2;
					}
					
					 playerFaceDirect = 2;
					break;	
					
				// With no planting pending, 5 on a building or plot opens its pop-up at the
				// player's position. With one pending, it plants on a free plot cell and fills the
				// slot whose gardeners the wizard set.
				case 53:	/////种树；

					if(willbuilditem==-1)
					{
						
						if(isBuilding)
						{		
							GameSubState=1;
							slowoutframe = 0;
						    	runframe		=	0;
							rollframe       =   0;
							bpitem         = 0;
							CountslowoutPosition();
						}						
					}
					else
					{
						if(checkCanPlant())////////////////////////////////////////种
						{
							howmanyplant++;					
							plantX[howmanyplant-1]    = (byte)playerX;
							plantY[howmanyplant-1]    = (byte)playerY;
								plantwh[howmanyplant-1]=willbuilditem;
							plantframe[howmanyplant-1]=0;
			
							// Growth unit 20 to 29 and yield 30 to 39.
							plantmatruetime[howmanyplant-1]=(byte)(20+ Math.abs(rand.nextInt()%10));										
							plantresult[howmanyplant-1]=(short)(30+ Math.abs(rand.nextInt()%10));										
							willbuilditem=-1;
							checktip();																		
						}								
					}
					currentKeyDown=8888;
					break;
					
				default:
				break;
			}
			
		}
				
			
		
	}//void handlePlayer();

	/**
	 * The pop-up opens at the pixel position drawPlayer computed on the last frame.
	 */
	private void CountslowoutPosition() {
		slowoutX=px1;
		slowoutY=py1;		
	}
	/**
	 * True only on a plot cell that has no live plant.
	 */
	boolean checkCanPlant()
	{
		if(mapPass[playerX][playerY]==2)
		{
			for(int i=0;i<howmanyplant;i++)
				{
					 if(plantX[i]==playerX	&&	plantY[i]==playerY&&plantwh[i]!=-1) {return false;} ///在已有种子；
				}				
				return true;
		}else
			return false;
	}
	/**
	 * Centred notice box that shows while warningframe counts from 0 to 10; the counter then stays
	 * at 11 and the call returns without drawing. Its width comes from the character count times
	 * fontwidth plus 6.
	 */
	void drawWarning(Graphics g,String outs)
	{
		if(warningframe>10) {warningframe=11;return;}/////////0-10
		
		g.setClip(0,0,ScreenWidth,ScreenHeight);
			
        drawRectWithCorner(g,ScreenWidth/2-outs.length()*fontwidth/2-3,ScreenHeight>>1,outs.length()*fontwidth+6,20,0xFFFFCC,true);
		
			g.setColor(0x621C01);
		g.drawString(outs,ScreenWidth/2-outs.length()*fontwidth/2+3 ,ScreenHeight/2+3,Graphics.LEFT|Graphics.TOP);										   		
	
		warningframe++;					
	}
	/**
	 * Same notice 30 pixels lower with its own counter, shown for counts 0 to 15. drawWarning2 and
	 * drawWarning3 below are copies with their own counters.
	 */
	void drawWarning1(Graphics g,String outs)
	{
		if(warningframe1>15) {warningframe1=16;return;}
		
		g.setClip(0,0,ScreenWidth,ScreenHeight);
			
        drawRectWithCorner(g,ScreenWidth/2-outs.length()*fontwidth/2-3,(ScreenHeight>>1)+30,outs.length()*fontwidth+6,20,0xFFFFCC,true);
		
			g.setColor(0x621C01);
		g.drawString(outs,ScreenWidth/2-outs.length()*fontwidth/2+3 ,ScreenHeight/2+3+30,Graphics.LEFT|Graphics.TOP);										   		
	
		warningframe1++;					
	}	
	void drawWarning2(Graphics g,String outs)
	{
		if(warningframe2>15) {warningframe2=16;return;}
		
		g.setClip(0,0,ScreenWidth,ScreenHeight);
			
        drawRectWithCorner(g,ScreenWidth/2-outs.length()*fontwidth/2-3,(ScreenHeight>>1)+30,outs.length()*fontwidth+6,20,0xFFFFCC,true);
		
			g.setColor(0x621C01);
		g.drawString(outs,ScreenWidth/2-outs.length()*fontwidth/2+3 ,ScreenHeight/2+3+30,Graphics.LEFT|Graphics.TOP);										   		
	
		warningframe2++;					
	}
	
	void drawWarning3(Graphics g,String outs)
	{
		if(warningframe3>15) {warningframe3=16;return;}
		
		g.setClip(0,0,ScreenWidth,ScreenHeight);
			
        drawRectWithCorner(g,ScreenWidth/2-outs.length()*fontwidth/2-3,(ScreenHeight>>1)+30,outs.length()*fontwidth+6,20,0xFFFFCC,true);
		
			g.setColor(0x621C01);
		g.drawString(outs,ScreenWidth/2-outs.length()*fontwidth/2+3 ,ScreenHeight/2+3+30,Graphics.LEFT|Graphics.TOP);										   		
	
		warningframe3++;					
	}	
	
	/**
	 * True with a chance of randomnum in 1000: Math.abs of nextInt()%1000 falls in 0 to 999, so
	 * 250 gives 25 percent.
	 */
	public static boolean IsTrueByRandom(int randomnum)
	{
		if((Math.abs(rand.nextInt()%1000)<randomnum)) return true;
		return    false;
	}
	
	/**
	 * Bounds check only; cell kinds do not block movement.
	 */
	boolean checkMoveable(int x1, int y1)
	{
		if(  (    (x1>=0) && (x1<mapWidth) && (y1>=0) && (y1<mapHeight)   )  )
			return true;
		else
			return false;
	}
		
	/**
	 * Draws the player's cursor and computes px1 and py1, which the pop-up menu uses. Right after
	 * loadMap the player's column in the view is 8, so px1 is (8-1)*16 = 112.
	 */
	void drawPlayer(Graphics g)
	{
		roleframe=(byte)(++roleframe%6);
		px1=((playerX-sLeft-1)<<4);py1=((playerY-sTop-1)<<4);
		if(moveKind()==0) px1+=playerXA;
		if(moveKind()==2) py1+=playerYA;
		
		// A pending planting shows the role sprite pulsing between its 16-pixel cell and a larger
		// cell 18 pixels to the left.
		if(willbuilditem!=-1)
		{//////////种。。。
			if(roleframe<3){
				g.setClip(px1,py1,16,16);
				g.drawImage(imgRole,px1,py1, Graphics.LEFT|Graphics.TOP);				
			}
			else
			{
				g.setClip(px1-1,py1-1,18,18);
				g.drawImage(imgRole,px1-17-1,py1-1, Graphics.LEFT|Graphics.TOP);					
			}			
		}
		else
		{	
			if(isBuilding)
			{
				if(whichBuilding==5)
				{
					drawWorking(g,px1,py1);
				}
				else 
					drawPointer(g,px1,py1);
			}
			else
			{
							
			g.setClip(0,0, ScreenWidth, ScreenHeight);
			g.drawImage(imgPoint,px1,py1, Graphics.LEFT|Graphics.TOP);
			}
				
		}
	}
	
	
	/**
	 * Two-frame icon cut from a strip of 15-pixel cells, switching every two frames.
	 */
	private void drawWorking(Graphics g, int x, int y) {
		workingframe=(byte)(++workingframe%4);
		if(workingframe<2)
		{
		g.setClip(x,y,15,15);
		g.drawImage(imgWork,x,y, Graphics.LEFT|Graphics.TOP);		
		}
		else
		{
			g.setClip(x,y,17,15);
			g.drawImage(imgWork,x-15,y, Graphics.LEFT|Graphics.TOP);			
		}
		 resetClip(g);
		
	}
	/**
	 * Drops the map layers and resets the drawing origin; the next map load allocates new ones.
	 */
	void clearCurrentMap()
	{   
		mapPic  = null;
		mapPass = null;
		mapNPC  = null;
		xa=0; ya=0;
		System.gc();
	}
	
	/**
	 * Loads map wh in two phases. The first call only clears the current map, records wh and
	 * switches to the map change state, sub-state 3; the call from the transition's first frame
	 * reads the file, places the view around the player and resets the plots.
	 */
	void loadMap(int wh)
	{
			if(loadMapState==0)
			{
				clearCurrentMap();
				whichMap=wh;
				GameState   =StateMap;
				GameSubState=3;
				loadMapState=1;
				return;			
			}
		
				// The tile image is loaded once and kept for later maps.
				if(imgMap==null)		{
					try {
						imgMap=Image.createImage("/picmap.png");
					} catch (Exception e) {
						
					}
					mapBlockWidthNum = imgMap.getWidth()/16;
				}
			
				String fileName;
				
			    InputStream		inputstream=null;
				DataInputStream datainputstream=null;			
						
				
				try
				{
					// Ids below 10 get a leading zero: map 1 reads map01.dat.
					if(wh<10)	fileName="map0"+ wh +".dat";
					else	fileName="map"+ wh +".dat";
				
					inputstream=nv.instance.getClass().getResourceAsStream(fileName);
					datainputstream=new DataInputStream(inputstream);
				
					// Width and height are stored as unsigned bytes, so a byte of -56 means 200.
					mapWidth  = datainputstream.readByte();
				if(mapWidth<0) mapWidth=(short)(256+mapWidth);	
				    mapHeight = datainputstream.readByte();
				    if(mapHeight<0) mapHeight=(short)(256+mapHeight);
				
				    mapPic  = new byte[mapWidth][mapHeight];
				    mapPass = new byte[mapWidth][mapHeight];
				    mapNPC  = new byte[mapWidth][mapHeight];
				
				short mbNum=0;
				
				// Cells are stored column by column. Each record is either three bytes (ground,
				// pass, overlay) or the marker -2 and a count: -2 followed by 5 fills this cell
				// and the next four with the last record's values.
				for (i=0;i<mapWidth ;i++)
				{
					for (j=0 ;j<mapHeight ;j++ )
					{						
						if(0<mbNum)
						{
							mbNum-=1;
						}
						else
						{							
							byte tc=datainputstream.readByte();
							
							// -2 marks a run: repeat the previous cell for the given count
							if(tc==-2)                            											
							{
								mbNum=datainputstream.readShort();				
								mbNum-=1;								
							}
							
							else
							{	 
								mt[0]=tc;										
								mt[1]=datainputstream.readByte();
								mt[2]=datainputstream.readByte();								
							}
						}
						
						mapPic[i][j] =mt[0];
						mapPass[i][j]=mt[1];
						mapNPC[i][j] =mt[2];
					}				
				}
										
				datainputstream.close();
				 datainputstream = null;
				 inputstream=null;
				}
				catch(Exception e)
				{	
				}
		
		playerXA=0;playerYA=0;
		playerState=1;walkframecount=0;
		
		currentKeyDown=8888;
		
		// Puts the player leftDisX+1 tiles from the view's left edge, then clamps. The left edge
		// stops at -1; at the right, a wide map aligns the view with the edge, and a map narrower
		// than the view centres it. With a width of 20 and playerX 18, 10+15 passes 19, so LTopX
		// becomes 20-14 = 6.
		LTopX=playerX-leftDisX-1;
		LTopY=playerY-leftDisY-1;
		i=0;		
		if(LTopX<=-1) {LTopX=-1;i=1;}
		
		if (LTopX+(BlockWidth+1)+1>mapWidth-1)
		{
			if(i==1) LTopX-=(BlockWidth+1+1-mapWidth)/2;
			else LTopX=mapWidth-(BlockWidth+1);
		}
		
		
		i=0;
		if (LTopY<=-1)	{LTopY=-1;		i=1;}
	 		
		if ((LTopY+(BlockHeight+1)+1)>=(mapHeight-1))
		{
		if(i==1) LTopY-=(BlockHeight+1+1-mapHeight)/2;
		else LTopY=mapHeight-(BlockHeight+1);
		}
	
		
		System.gc();
		// The new map's plot arrays start empty, which is why a saved game must be loaded after
		// this.
		plantloadmapinit();
		loadMapState=0;
	}
	
	/**
	 * Transition shade: each 16-pixel cell of the view is shaded with an inset of BigToSmallframe
	 * pixels on each side, so at frame 3 each cell's shaded square is 10 pixels. After frame 8 the
	 * counter is pinned back to 100 before each increment, so it stays at 100 or 101 and nothing
	 * more is drawn.
	 */
	private void drawBigToSmall(Graphics g,int menglong) {
		
		if(	BigToSmallframe>=8)	{BigToSmallframe=100;}
		
	if(BigToSmallframe<8){
		for(int x=0;x<BlockWidth;x++)
		{
			for(int y=0;y<BlockHeight;y++)
			{			
				 drawMenglong(g,x*16+BigToSmallframe,y*16+BigToSmallframe,16-BigToSmallframe*2,16-BigToSmallframe*2,menglong);
			}
		}		
		
	}
	BigToSmallframe++;
	}
	private void drawButton(Graphics g, int x, int y, String a) {
		g.drawImage(imgButtom, x, y,Graphics.LEFT|Graphics.TOP);
		g.setColor(0x000000);
		g.drawString(a, x+imgButtom.getWidth()/2,y-2, Graphics.HCENTER|Graphics.TOP);		
	
	}
	
	private void drawBoldRoundRect(Graphics g, int color, int x, int y, int w, int h)
	{		
		
			g.setColor(color);
			g.drawRoundRect(x,y,w,h,6,6);
			g.drawRoundRect(x+1,y+1,w-2,h-2,5,5);
	}
	/**
	 * Fills the rectangle with the pattern for kind, loaded from meng_<kind>.png on first use; the
	 * tiling loops run one extra row and column and the clip trims the overhang.
	 */
	private void drawMenglong(Graphics g, int x, int y, int width, int height,int kind) {	
		if(menglong[kind]==null)
		try {
			menglong[kind]=Image.createImage("/meng_"+kind+".png");			
		} catch (Exception e) {
			System.out.println("aaaaabbbbaaacc");	
		}
		
		
		
		g.setClip(x,y,width,height);
		for(int i=0;i<height/menglong[kind].getHeight()+1;i++)
		{
			for(int j=0;j<width/menglong[kind].getWidth()+1;j++)
			{
					g.drawImage(menglong[kind], x+j*menglong[kind].getWidth(), y+i*menglong[kind].getHeight(), Graphics.LEFT|Graphics.TOP);
			}
		}
		g.setClip(0,0,ScreenWidth,ScreenHeight);
	}
	
	/**
	 * Called at the start of every frame so that fontheight and fontwidth match the font in use.
	 */
	void setSmallFont(Graphics g)
	{
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
		fontheight = g.getFont().getHeight();
		fontwidth  = g.getFont().stringWidth("州");
		}
	
	/**
	 * Draws up to maxline lines of outs starting at character n, 18 pixels apart. A line ends at a
	 * newline, after WordsN characters or at the text's end, and '&' is not drawn.
	 */
	void drawStringToScreen(Graphics g,String  outs,int strLeft,int topy,int n,int maxline,int WordsN)
	{
		String sout="";
		int cline=0;
		int nlcount=0;
		while((n<outs.length())  &&  (cline<maxline) )
		{
			// '&' is not drawn and restarts the line width count
			if(outs.charAt(n)!='\n'&&outs.charAt(n)!='&')
			sout+=outs.charAt(n);
			
			nlcount++;
			if( (nlcount>=WordsN ) ||	(outs.charAt(n)=='\n') || ( n>=outs.length()-1)  )
			{
				g.drawString(sout,strLeft,topy+cline*18, 0);
				cline++;
				nlcount=0;
				sout="";
			}
			if(outs.charAt(n)=='&')
				nlcount=0;
			n++;
		}
	}
	/**
	 * Reads one image out of a packed resource: after a 4-byte header come an entry count byte
	 * and, per entry, a name length byte, the name in ISO-8859-1, an int size and the data.
	 * Entries with other names are skipped; the matching one is decoded into an Image, and null
	 * comes back when none matches or reading fails.
	 */
	public Image LoadPicFromFile(String fileName,String dataFileName)
	{
		InputStream inputstream=null;
		DataInputStream datainputstream=null;
		byte[] btemp;
		int i;
		
		try
		{				
		  inputstream=nv.instance.getClass().getResourceAsStream(dataFileName);			 
		  datainputstream=new DataInputStream(inputstream);

		  datainputstream.skipBytes(4);
		  byte num=datainputstream.readByte();
		  for (i=0;i<num ;i++ )
		  {
		  byte nameSize=datainputstream.readByte();
		  btemp=new byte[nameSize];
		  datainputstream.readFully(btemp,0,nameSize);
		  String str=new String(btemp,"ISO8859_1");
			
		  int fileSize=datainputstream.readInt();
			
		  if(!(str.equals(fileName)))
		   {
		       datainputstream.skipBytes(fileSize);
			}
		  else
		  {
		  	 btemp=new byte[fileSize];
			 datainputstream.readFully(btemp,0,fileSize);
				
			 Image it=Image.createImage(btemp,0,btemp.length);
			 btemp=null;
			 datainputstream.close();
			 datainputstream = null;
			 inputstream=null;
				
				return it;
		  }
		  }
				
		}
		catch(Exception e)
		{
		}
		return null;
    }
		

	/**
	 * Translates a key press into the game's codes. Keys the device maps to a game action become
	 * -1 to -4 or 53; the soft keys become -6 and -7, swapped when IsMoto; other keys keep their
	 * raw code. The press overwrites whatever key the current screen has not yet consumed.
	 */
	public void keyPressed(int key)
	{	
		currentKeyDown = key;
		int gkey = getGameAction(key);
		switch (gkey) 
		{			
			case Canvas.DOWN:
				currentKeyDown=-2;
			break;
			
			case Canvas.RIGHT:
				currentKeyDown=-4;
			break;
			
			case Canvas.LEFT:
				currentKeyDown=-3;
			break;
			
			case Canvas.UP:
				currentKeyDown=-1;
			break;
			
			case Canvas.FIRE:
				currentKeyDown=53;
			break;
			
			default:
				switch (key) {
				case -22:					
				case -7:
				case 22:								
					   if(IsMoto) {
						   currentKeyDown=-6;
					   }
					   else
					   {
						   currentKeyDown=-7;
					   }
						break;
						
				case -21:
				case -6:
				case 21:
					   if(IsMoto)
					   {
						   currentKeyDown=-7;
					   }
					   else
					   {
						   currentKeyDown=-6;
					   }
					   					   
						break;
						
				case -20:
				case -5:
				case 20:
					   currentKeyDown=-5;
						break;
				
				default:
					
					break;
				}
				break;
		}
			
	}
	
	/**
	 * On release of an arrow, clears the held key where screens leave arrows unconsumed: walking,
	 * village trading (0x64 = 100) and the gardener amount editor. There, holding an arrow repeats
	 * every frame until release.
	 */
	public void keyReleased(int key) 
	{		
		int gkey = getGameAction(key);
		
		 switch (gkey) 
		 {				
			case Canvas.DOWN:
				key=-2;
			break;
			
			case Canvas.RIGHT:
				key=-4;
			break;
			
			case Canvas.LEFT:
				key=-3;
			break;
			
			case Canvas.UP:
				key=-1;
			break;
					
				default:
				break;
		}
		
		// Skipped while a message is open, since myPaint is then passing the key to the overlay.
		if(GameState==StateMap)
		{
		  if((GameSubState==0)||(GameSubState==0x64))
		   {   			  
				  if( !StateIsSaying )
				  {
				  switch(key)
				  {
					case -3:
					case -4:
					case -2:
					case -1:
					 currentKeyDown=8888;
					break;

					default:
					break;
				  }
				  }
			}
		}
					
		  	// The worker control screen, building 1, row 2, leaves left and right set in its
		  	// editor, so they are cleared here on release.
		  	if((StateC==StateC2)&&(whichBuilding==1)&&(bpitem==2))
			{
		  		switch(key)				    
				{		
		 	 		case -3:	    
		  			case -4:
		  			case -2:
		  			case -1:		    
							currentKeyDown=8888;
		    			break;
		    
		  				default:
		    			break;
		 	    }
		   	}	
	}
}
