import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NVCanvas extends Canvas implements Runnable
{
    /**
     * Set to the newest instance by the constructor.
     */
    public static NVCanvas nvc = null;
    
    public static int ScreenWidth;
    public static int ScreenHeight;
    static int screenWidth_E62;
    static int screenHeight_E62;
    
    public static int BlockWidth;
    public static int BlockHeight;
    public static int leftDisX;
    public static int leftDisY;
    
    public static boolean going;
    
    byte[] M=new byte[12];
    Calendar rightNow = Calendar.getInstance();	//系统时间
    
    int GameState = 0;
    int GameSubState = 2;
    boolean StateIsSaying = false;
    int currentKeyDown = 0;
    short mapWidth = 0 ;
    short mapHeight = 0;
    byte playerXA = 0;
    byte playerYA = 0;
    byte playerState = 1;
    byte playerFaceDirect = 4;
    byte walkframecount = 0;
    int yearbak,monthbak,daybak;

    private final byte STATE_BMENU = (byte)105;
    private final byte STATE_EXIT2 = (byte)106;
    private final byte STATE_EXIT1 = (byte)33;
    private final byte STATE_EXIT = (byte)107;
    private final byte STATE_EXIT3 = (byte)21;
    private final byte STATE_TUICHU = (byte)28;

    static int oldState = 56;
    Image cmp;
    
    long lastTime;
    long sleepTime = 0;
    boolean IsSpeed = false;
    int storeKey;
    
    /*动画相关*/
    boolean isAnimation = false;		 
    final byte aniNum = (byte)10;
    byte[] stateAnimation = new byte[aniNum];
    byte[] aniType = new byte[aniNum];
    int[] aniObjX = new int[aniNum];
    int[] aniObjY = new int[aniNum];
    int[] aniX = new int[aniNum];
    int[] aniY = new int[aniNum];
    int[] aniFrame = new int[aniNum];
    int[] aniValue = new int[aniNum];
    String[] aniString = new String[aniNum];
	/**
	 * Sized by the literal 10, which matches aniNum.
	 */
	boolean[] aniAlive=new boolean[10];    
     
	 //事件相关
	 String[] Eventtitle=new String[20];
	 String[] Eventintro=new String[20];
	 String[] Eventtime=new String[20];
	 
	byte StateEvent=1;
	String[] EventFunciton={"察看","删除","返回"};

    Image[] imgS=new Image[2];
    //其他 
     byte yyy =(byte)20;
     byte yyyy=(byte)18;
     //菜单相关
     byte menuMainItem = 0;                //主菜单
     String[] mainMenuString =			//主菜单
     {
    	"月冠模式", "资产模式", "继续游戏", "更多游戏", "游戏帮助", "关于游戏", "退出游戏"
     };
     
     //游戏数据
     String[] mapname={"月冠模式","资产模式"};
     String[] mapintro={"夏娃将在后院的荒地上种植一个花园，然后努力开始经营她。游戏中并非只有您一家花园，还有别的花园主也积极的生产！每个月的资产是首位的话，您将获得一枚月冠标志。谁先累计到10个，谁将获得游戏的胜利！",
    	"夏娃将在后院的荒地上种植一个花园，然后努力开始经营她。游戏中并非只有您一家花园，还有别的花园主也积极的生产！谁先获得100000的资产，谁将获得胜利！把握时间，合理建造一定能获得收获！最后祝您好运！"};    	
     boolean[] onlyone=new boolean[3];
     boolean[] tip=new boolean[3];
     String[] strtip=new String[]{"首先，您可以去各地花市察看当前的需求，然后购买您打算种植花卉的种子。当然您还需要雇佣花匠来为您工作。",
    	 "很好，在种植区域按5键，开始种植。在已种植上的花卉上按5键，可以察看当前花卉的生长情况。",
     	"太好了，您开始经营花园的第一步，花卉开放后，您可以到市场中销售，获得收入！以后花园就靠你的努力了！"};
    int outWWhf = 0;	 
    byte mapChangeFrame= 0;
     
  
     String[][] Bm={{"信箱","查询","花匠管理"},{"仓库"},{"花卉市场","人才市场","种子市场","市场比较"},
    		 {"察看"},{"种植"}};
     byte[] enimyhorner=new byte[3];
	 byte[] enimylostday=new byte[3];
	 String[] enimyName={"箫靓荫","邹杰蓉","陆玎琪"};
	 String[] enimyFamer={"超级花园","梦想花园","幸运花园"};
     String[][] enimySay={{"唉！还需要更努力！","有付出才会有收获！"},
    		 {"最近运气不是很好！","花儿带给我美丽心情！"},
    		 {"阴雨天就快过去了~","最近市场很景气！"}};
	 int[] enimyfnum={0,0,0};
	 long[] Enimy={50000,50000,50000};
	boolean[] enimylive={false,false,false};
	

    int[][][] monthdata=new int[10][12][4];
    String fierworkerintro="没工作满一个月的花匠被解雇，也会获得当月的全部工资解雇之前要考虑好哦！";
    
    byte workersayingframe =11;
    String[] workerkindstr=new String[]{"工作，工作","我们会好好努力的！"};
    //地图状态变量
    byte StateC=1;
    byte willbuilditem=-1;
    
    boolean havegread=true;       
    int[] famerownbak=new int[4];
    boolean havefamer=true;
    byte[] plantX=null;    
    byte[] plantY=null;
    int[] plantframe=null;
    short[] plantresult=null;

    byte[] plantwh=null;
    byte[] plantmatruetime=null;
    byte[][] plantfamer=null;
    
    String[] itemGreadvalue=new String[]{"2","3","3","3","4","5","3","2","1","3"};
    int[] greadOwn=new int[10];
    int[] greadbusiness=new int[10];
    String[] villageName=new String[]{"玫瑰村","兰花村","牡丹村","百合村"};
    String[] itemName=new String[]{"月季","杜鹃","丁香","玫瑰","牡丹","紫薇","芙蓉","海棠","茉莉","百合"};
    String[] villageMenu=new String[]{"物品","收购价","当地库存", "持有量","运输费","交易","利润"};
    int [][]itemvalue=new int[4][10];
	int [][]itemstorage=new int[4][10];

    int [] itemown=new int[10];
    int[] itemtransport=new int[10];
    final int[] famerMoney =new int[]{800,1200,1500,2000};
    
    RandEvent[] e=new RandEvent[15];
    boolean[] econdition=new boolean[15];
     
    //玩家信息
    int business=0;
    
    int[] famerown=new int[4];
    String[] famerName=new String[]{"散漫的花匠","驽钝的花匠","辛勤的花匠","睿智的花匠"};
    byte[] famerdo={60,30,4,20};
    String[] famerIntro=new String[]{"散漫的花匠，生产效率较低，但是雇佣所付的工资也会较低！","驽钝的花匠，初期生产效率会较低，随着工作时间变长，会逐渐提高！",
    		"辛勤的花匠，生产效率较高，但是雇佣所付的工资也较高！","睿智的花匠，生产效率一般，但是在研发新的种植方式上很强！"};
    int[] famermoney=new int[]{800,1200,1500,2000};
   
    int year;
    int month;
    int day;
    byte timespeedstep=1;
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
    int LTopX = 0; //绘图左上角X,Y
    int LTopY = 0;
    short xa =0;
    short ya =0;
    byte warningframe=11;
    byte warningframe1=1;
    byte warningframe2=1;
    byte warningframe3=1;
    short loadMapState=0;
    byte[] mt=new byte[3];
    
    Image[] menglong=new Image[3];
    String outSentence="";
    public int ScreenWordsN = 7;
    
    
    public NVCanvas() {
    	nvc = this;
    	setFullScreenMode(true);
        screenWidth_E62 = 320;
        screenHeight_E62 = 240;
        Date now=new Date();
        rightNow.setTime(now);
        year =rightNow.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so month here runs from 1 to 12.
		month =rightNow.get(Calendar.MONTH)+1;
		day =rightNow.get(Calendar.DAY_OF_MONTH);
		// The start date is kept apart from year/month/day.
		yearbak=year;
		monthbak=month;
		daybak=day;
        // Days per month with January at index 0, while month is 1-based.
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
        // Must be true before the thread starts, or run exits at once.
        going = true;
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
    	// 208/16 gives 13 pixels per block.
    	BlockHeight=ScreenHeight/16;
    	BlockWidth=ScreenWidth/16;
    	leftDisX=7;
    	leftDisY=8;    
        (new Thread(this)).start();
        
    }

    protected void paint(Graphics g)
    {
        // 游戏视屏坐标转换
    	 try {
 			// Loaded once; if loading throws, cmp stays null and the load is tried again on the
 			// next paint.
 			if(cmp==null)cmp=Image.createImage("/cmp.png");
 		  } catch (IOException e) {
 			e.printStackTrace();
 		  }
        // Centres the 208x208 play area on an assumed 320x240 screen, so the offset is (56, 16).
        g.translate((screenWidth_E62 - ScreenWidth) >> 1, (screenHeight_E62 - ScreenHeight) >> 1);
        g.setFont(Font.getFont(0, 0, Font.SIZE_SMALL));
        myPaint(g);
        // Undoes the translate above; with the current sizes both offsets are even, so the shift
        // back is exact.
        g.translate(-(screenWidth_E62 - ScreenWidth) >> 1, -(screenHeight_E62 - ScreenHeight) >> 1);
        // Resets the clip to the whole screen so the overlay is not cut by any clip set inside
        // myPaint.
        g.setClip(0,0,getWidth(), getHeight());
        // The overlay is drawn last and untranslated, so it sits on top of the game; anchor 20 is
        // TOP|LEFT.
        g.drawImage(cmp,0,0,20);
    }

    public void run(){
        	// The thread always starts at state 0, which draws the logo.
        	GameState=0;
        	GameSubState=2;
            
            while( going )
            {
            	try {
            		updateScreen();
            			
            		// Aims for about 139 ms per frame; on the first pass lastTime is 0, so this
            		// goes negative and falls back to 20 ms.
            		sleepTime = 139L-(System.currentTimeMillis()-lastTime);
            		if (sleepTime <= 0L) sleepTime = 20L;
            		// Speed mode sleeps a fixed 80 ms whatever the frame took.
            		if(IsSpeed){
            			Thread.sleep(80L);
            		}
            		else Thread.sleep(sleepTime);
            		
            		lastTime = System.currentTimeMillis();
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            }//while

            // Reached only once going is false.
            if(nv.instance != null)
            {    
            	nv.instance.destroyApp(true);
            }
        
    }

    protected void hideNotify()
    {
    	// 56 means no state is saved; a second hide while already paused keeps the first saved
    	// state instead of saving 57.
    	if(oldState == 56)
        {
            oldState = GameState;
            GameState = 57;
        }
    	// 8888 marks no key, so the pause screen waits for a fresh press instead of a key still
    	// held.
    	currentKeyDown = 8888;
    }

    
	private void updateScreen()
    {
		repaint();
        serviceRepaints();
    }

    private void myPaint(Graphics g)
    {
    	setSmallFont(g);
    	// While a dialog is up, the real key is parked in storeKey and replaced, so the state
    	// handlers below do not react to it.
    	if (StateIsSaying){  
    	
    	storeKey = currentKeyDown;
    	currentKeyDown = 888;
    	}
    	switch( GameState )
        {
            
            case 0:
            	
                goStateLogo(g);
                break;
            case 1:
            	
                goStateMainMenu(g);
                break;
           
            case 2:
            	
                goStateMap(g);
                break;  
        case 107:
            drawExit(g, ScreenWidth, ScreenHeight);
            break;
        case 21:
                            drawClew1(g, ScreenWidth, ScreenHeight);
                        break; 
                        
        	
        case 106 :
        
        	drawClew(g, ScreenWidth, ScreenHeight);
        	break;
            case 57 :
            	
				drawPause(g);
				break;
        }
    // The key is restored before drawEventOut, so only the dialog sees the press.
    if (StateIsSaying){
    	currentKeyDown = storeKey;
    
    	drawEventOut(g,true);
    	}
    // Animations are drawn after everything else so they appear on top.
    if (isAnimation) {  
	execAnimation(g);
				}
    }
    private void drawPause(Graphics g)
    {
    	g.setColor(0);
    	g.fillRect(0,0,ScreenWidth,ScreenHeight);
    	g.setColor(0xFFFFFF);
    	g.drawString("按任意键返回",ScreenWidth>>1,ScreenHeight>>1,Graphics.HCENTER|Graphics.TOP);
    	// Any key resumes; oldState goes back to 56 so the next hide can pause again.
    	if(currentKeyDown != 8888){
    		GameState = oldState;
    		oldState = 56;
    		// The key is replaced so the resumed state does not act on the same press.
    		currentKeyDown = 88;
    	}
    }
    public void drawBackMenu(Graphics g) {
    	Font bigFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
    	g.setColor(0);
        g.fillRect(0, 0, ScreenWidth, ScreenHeight);
        g.setColor(0xFFFFFF);
         
        g.drawString("确认回主菜单?", ScreenWidth >> 1, ScreenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
        g.drawString("是", 2, ScreenHeight - bigFont.getHeight(), 0);
        g.drawString("否", ScreenWidth - bigFont.stringWidth("否"), ScreenHeight - bigFont.getHeight(), 0);
        
        
    	// -6 goes with 是, drawn on the left, and leaves to the main menu; -7 goes with 否 and
    	// returns to sub-state 2.
    	switch (currentKeyDown) {
        case -7:
            GameSubState=2;
            currentKeyDown = 88;
            break;
        case -6:
            
            // The map is cleared before the state changes to the menu.
            clearCurrentMap();
        	GameState=1;
        	GameSubState=0;
        
            
            currentKeyDown = 88;
            break;
      }
    }
}
