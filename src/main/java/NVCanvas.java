import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class NVCanvas extends Canvas implements Runnable {
    public boolean IsMoto;
    /**
     * This static reference is shared by every instance and stays null until code assigns it.
     */
    public static NVCanvas nvc = null;
    
    /**
     * These are static, so all instances share one set of screen and block sizes.
     */
    public static int ScreenWidth,ScreenHeight;
    static  int screenWidth_E62;
    static  int screenHeight_E62;
    public static int BlockWidth,BlockHeight;
    public static int leftDisX, leftDisY;
    public static boolean going;
    int i=0,j=0,p=0,t=0,t1=0,t2=0;
    byte[] M=new byte[12];
    /**
     * The player starts with 50000 money.
     */
    int money=50000;
    /**
     * Calendar.getInstance() records the time when the canvas is built. The value does not advance
     * unless it is set again.
     */
    Calendar  rightNow = Calendar.getInstance();    
    Image imgMap,imgRole,imgNPC,imgLogo,imgMapName,imgBack,imgHead,imgPoint,imgButtom,imgDialog,imgTitle,imgMoney,imgTip,imgBg,imgl,imgItem,imgMarket,imgFamer,imgPeopleico,imgGoback,imgPlant,imgPlant_0,imgWork,up,down,imgW_rest,imgW_work,imgNum,imgH,imgJ,imgEndlost,imgMail,imgHorner,imgGread,imgupdown,imgrightleft;  
    // ***** 游戏状态  *****
        int GameState = 0;
        int GameSubState=2;
    static final int StateShowLogo = 0;
    static final int StateShowMainMenu = 1;
    static final int StateMap = 2;
    static final int StateFight = 3;

    boolean StateIsSaying = false;
    
    
    int currentKeyDown = 0;
   
    //***** 键盘  *****
        public static final byte keyUP = -1;
        public static final byte keyDOWN = -2;
        public static final byte keyLEFT = -3;
        public static final byte keyRIGHT = -4;
        public static final byte keyLEFTBUTTON = -6;
        public static final byte keyRIGHTBUTTON = -7;
        public static final byte keyMIDDLEBUTTON = -5;
        /**
         * Shares the value -1 with keyUP, so a key code of -1 matches both constants.
         */
        public static final byte keyCANCLEBUTTON = -1;
    
        /**
         * The character '5' is code 53, the same value as Canvas.KEY_NUM5, and it fits in a byte.
         */
        public static final byte keyNUM5 = '5';
        
        /**
         * These are bytes, so any new value must stay within -128 to 127.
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
    String stringHelp = "女孩在自己家后花园，\n种植了一个美丽的花园，\n并且打算努力的经营她，\n她把自己的花园命名为：\n美丽物语。\n为实现自己从小的梦想\n——拥有世界上最美丽\n的后花园，而辛勤工作。\n操作说明：上下键翻页\n5键 确定 \n右软键 返回/游戏加速 \n左软键 确定/系统菜单\n";
    String stringIntro="gogogogo";
    public int whichMap; 
    
        //***** 地图变量 *****
    short mapWidth = 0;
    short mapHeight = 0;
    byte[][] mapPic = null;
    byte[][] mapPass = null;
    byte[][] mapNPC = null;
    
    int mapBlockWidthNum;
//***** 人物变量     *****


    short playerX=0;
    short playerY=0;
    byte playerXA=0;
    byte playerYA=0;
    byte playerState = 1;
    byte playerFaceDirect = 4;
    byte walkframecount = 0;

    //*****字体 #####
    int fontwidth;
    int fontheight;
    //***** 日期记录 ****
    int yearbak,monthbak,daybak;
      //*****Q版图像*****
    static Image QBG;
    //***** 网络
    public String address = "http://portal.example/gamecms/go/jpgd";

    /**
     * The font is created once, when the class loads, and every instance shares it.
     */
    public static final Font fnt = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,Font.SIZE_SMALL);

  //***** 游戏退出
private final byte STATE_BMENU;
/**
 * STATE_BMENU and these exit states are blank finals, so every constructor must assign each
 * exactly once or the class will not compile.
 */
private final byte STATE_EXIT2;
private final byte STATE_EXIT1;
private final byte STATE_EXIT;
private final byte STATE_EXIT3;
private final byte STATE_TUICHU;
        /**
         * 0x38 and 0x39 (56 and 57) lie outside the 0 to 3 range of the StateShow and StateMap
         * constants. oldState is static but not final, so every instance shares one changeable
         * value.
         */
        static int oldState = 0x38;
        static final int pauseState = 0x39;
 Image cmp;       
 //***** 速度控制 ****
 long lastTime;//记录上一个循环完成的时间单位：毫秒
 long sleepTime;//睡眠到下次运行的时间单位：毫秒
 boolean IsSpeed;
    int storeKey;
 // 数组处理
    boolean isAnimation;
    /**
     * aniNum is a blank final, so every constructor must set it exactly once.
     */
    final byte aniNum;
    byte[] stateAnimation;
    byte[] aniType;
    int[] aniObjX;
    int[] aniObjY;
    int[] aniX;
    int[] aniY;
    int[] aniFrame;
    int[] aniValue;
    String[] aniString;
    boolean[] aniAlive;
    //***** event *****
  String[] Eventtitle;
  String[] Eventintro;
  String[] Eventtime;
  /**
   * Byte frame counters wrap from 127 to -128 if they are incremented without a reset.
   */
  byte mailframe;
  byte StateEvent;
  byte whEvent,whfunction;
  String[] EventFunciton;
  
  byte howmanymail;

  //***** effect ****
  long delayTime;
  
  //****** 菜单*******
 Image[] imgS;
    byte yyy,yyyy;//菜单放下
    byte menuMainItem;//菜单选择
    byte anypressframe;//"按任意键"
    int titleframe;
   String[] mainMenuString;
   String[] mapname;
   String[] mapintro;
   
   //***** 列表画图处理 *****
    byte pointframe;
    int page;
   boolean onlyone[];
   boolean tip[];
   String strtip[];
    int outWWhf;
    byte gobackframe;
    //***** 农场的处理 *****
byte mapMenuSubState;
byte mapChangeFrame;


byte whichBuilding;
boolean isBuilding;
int whichPlant;// 0 花苗;1 胡萝卜;2 小麻;3 洋葱;4 大麦;5 玉米
byte slowoutframe;//屏幕放大
String[][] Bm;//建筑副图
byte bpitem;
int slowoutX,slowoutY;
/*********Dialog 子*******/
byte GameKind;
byte horner;
byte enimyhorner[];
Image imgEndwin;
byte lostday;
byte[] enimylostday;
String[] enimyName;
String[] enimyFamer;
String[][] enimySay;
int[] enimyfnum;
long[] Enimy;
boolean enimylive[];
int enimymonth,enimyday;
byte flashrectframe;
byte whenimy;
byte StateE;
byte dia_whitem;
    //*** working

int[][][] monthdata;//各工人该月成果
    byte whwork,whworkitem,StateWork;
    int fireworker;
    String fierworkerintro;
   private boolean IsRest;
   byte workersayingframe;
   byte famerworkingframe;
   String[] workerkindstr;
   
   byte workerkind;
   
   byte menuitem;
   static final byte StateC1=1;
   static final byte StateC2=2;
   byte StateC;
   byte willbuilditem;
   byte whitem;
   boolean havegread;
   byte StateBuild;
   byte setupFamer;
   byte setupFamerframe;
   byte setupWhfamer;
   int[] famerownbak;
    //***** plant 
   boolean havefamer;
    byte[] plantX;
   byte[] plantY;
    int[] plantframe;
    short[] plantresult;
    byte[] plantwh;
    byte[] plantmatruetime;
    byte[][] plantfamer;// 1 农民     0 劣根
    int runframe;
    int rollframe;
    //***** itemmarket 
    String[] itemGreadvalue;
    int[] greadOwn;
    int[] greadbusiness;
    byte activePframe;
    byte rollitem;
    byte arcframe;
    byte whmarket;
    String[] villageName;
    String[] itemName;
   String[] villageMenu;
   int[][] itemvalue;
   int[][] itemstorage;
   int[] itemown;
   int[] itemtransport;
}
