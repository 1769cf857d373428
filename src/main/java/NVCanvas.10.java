import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NVCanvas extends Canvas implements Runnable {
	
	public boolean IsMoto;
	
	public static int ScreenWidth;
	public static int ScreenHeight;
		
	public static int BlockWidth;
	public static int BlockHeight;
	
	public static int	leftDisX;
	public static int	leftDisY;
	

	
	int i, j;
	
	Image imgMap;
	Image imgRole;
	Image imgNPC;
	Image imgPoint;
	
	Image imgButtom;
	Image imgWork;
	

	int GameState = 0;																				//0,1,2;
	int GameSubState=2;
	boolean StateIsSaying=false;																	//正在说话;

	int currentKeyDown = 0;

	public int whichMap;
	short mapWidth  = 0;
	short mapHeight = 0;
	
	byte[][] mapPic  = null;
	byte[][] mapPass = null;
	byte[][] mapNPC  = null;
	int mapBlockWidthNum;
	
	short playerX   = 0;
	short playerY   = 0;
	byte  playerXA  = 0;
	byte  playerYA  = 0;
	byte  playerState = 1;
	byte  playerFaceDirect = 4;
	byte  walkframecount = 0;
	int fontwidth ;
	int fontheight;
	
		
	byte whichBuilding;
	boolean isBuilding;																						//盖者表示可种树；
	byte slowoutframe ;
	byte bpitem;
	int slowoutX;
	int slowoutY;
	
	byte  StateC;
	
	
	byte  willbuilditem;
	byte[] plantX;
	byte[] plantY;
	int[] plantframe;
	short[] plantresult;
	byte[] plantwh;
	byte[] plantmatruetime;
	
	int  runframe;
	int  rollframe;
		
	
	int LTopX ;
	int LTopY ;

	short x;
	short y;
	short xa;
	short ya;
	int mleft;
	int mtop;
		
	short sLeft;
	short sTop;
	short sRight;
	short sBottom;
		
	short xabak;
	short yabak;	
	
	short howmanyplant;
	
	byte warningframe;
	byte warningframe1;
	byte warningframe2;
	byte warningframe3;
	// 0: player moves horizontally on screen, 1: map scrolls horizontally;
	// 2: player moves vertically on screen, 3: map scrolls vertically
	int moveKind()
	{
		switch(playerFaceDirect)
		{
			case 3://right
				if(sRight>mapWidth)
					return 0;
				
				// Once the view sits left of the map (LTopX<0), moving right keeps the map still
				// until the player passes column leftDisX+1.
				if((LTopX<0)&&(playerX-LTopX<leftDisX+1))
					return 0;
				
				return 1;
				
			case 4://left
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
	void drawMap(Graphics g)
	{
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
				
				// Tile index to row and column in the sheet. Example: with 16 tiles per row, index
				// 37 gives mtop 2 and mleft 5. A negative index is drawn as a black cell.
				mtop=mapPic[x][y]/mapBlockWidthNum;
				mleft=mapPic[x][y]-mtop*mapBlockWidthNum;
						
				if(mapPic[x][y]>=0)
				{	
									
				// The whole sheet is shifted so the 16x16 clip set above shows only the chosen
				// tile.
				g.drawImage(imgMap,xa-(mleft<<4),ya-(mtop<<4), Graphics.LEFT|Graphics.TOP);
				}
				else
				{
					g.setColor(0x000000);					
					g.fillRect(xa,ya,16,16);			
				}
								
				// NPC tiles are skipped on cells with pass value 2, the same value checkCanPlant
				// requires for planting.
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
			
			// A step lasts two frames of 8 pixels, which is one 16-pixel cell. Only then do the
			// tile position and the view origin change.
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
				
		// Keys are read only between steps, so a step can never be redirected halfway.
		if(walkframecount==0)
		{
		  if(CheckIsBuilding())
					isBuilding=true;
		  else		 isBuilding=false;
		  
			switch(currentKeyDown)
			{
				case -3://left
					
				
					if(checkMoveable(playerX-1,playerY)) 
					{
						
						playerXA=0;
						playerState=2;
					}
					
				     // Facing changes even when the move is refused.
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
			
							// Maturing time is 20 to 29 and yield is 30 to 39, because abs of the
							// remainder by 10 gives 0 to 9.
							plantmatruetime[howmanyplant-1]=(byte)(20+ Math.abs(rand.nextInt()%10));										
							plantresult[howmanyplant-1]=(short)(30+ Math.abs(rand.nextInt()%10));										
							willbuilditem=-1;
							checktip();																		
						}								
					}
					// This consumes the key so one press plants or opens a building once.
					currentKeyDown=8888;
					break;
					
				default:
				break;
			}
			
		}
				
			
		
	}//void handlePlayer();

	private void CountslowoutPosition() {
		slowoutX=px1;
		slowoutY=py1;		
	}
	boolean checkCanPlant()
	{
		if(mapPass[playerX][playerY]==2)
		{
			for(int i=0;i<howmanyplant;i++)
				{
					 // Slots whose kind is -1 do not block the cell.
					 if(plantX[i]==playerX	&&	plantY[i]==playerY&&plantwh[i]!=-1) {return false;} ///在已有种子；
				}				
				return true;
		}else
			return false;
	}
	void drawWarning(Graphics g,String outs)
	{
		// Shown for 11 calls, then pinned at 11 so the byte never wraps back into the visible
		// range.
		if(warningframe>10) {warningframe=11;return;}/////////0-10
		
		g.setClip(0,0,ScreenWidth,ScreenHeight);
			
        // Centred box. Example: 4 chars, fontwidth 12 and screen width 176 give x = 88-24-3 = 61
        // and width 54.
        drawRectWithCorner(g,ScreenWidth/2-outs.length()*fontwidth/2-3,ScreenHeight>>1,outs.length()*fontwidth+6,20,0xFFFFCC,true);
		
			g.setColor(0x621C01);
		g.drawString(outs,ScreenWidth/2-outs.length()*fontwidth/2+3 ,ScreenHeight/2+3,Graphics.LEFT|Graphics.TOP);										   		
	
		warningframe++;					
	}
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
	
	public static Random rand = new Random();
	int px1,py1;
	byte roleframe;
	byte workingframe;
	byte ppx;
	byte ppy;
	short loadMapState ;
	byte[] mt;
	byte BigToSmallframe;
	Image[]	menglong;
	String outSentence;
	int outWWh;
	int whSpeak;
	public int ScreenWordsN;
	
	public static boolean IsTrueByRandom(int randomnum)
	{
		// randomnum is per thousand. Example: 250 gives about a 25% chance.
		if((Math.abs(rand.nextInt()%1000)<randomnum)) return true;
		return    false;
	}
	
	boolean checkMoveable(int x1, int y1)
	{
		// Only the map bounds are checked here, not the pass values.
		if(  (    (x1>=0) && (x1<mapWidth) && (y1>=0) && (y1<mapHeight)   )  )
			return true;
		else
			return false;
	}
		
	void drawPlayer(Graphics g)
	{
		roleframe=(byte)(++roleframe%6);
		// Example: playerX 10 and sLeft 3 give px1 = 6*16 = 96.
		px1=((playerX-sLeft-1)<<4);py1=((playerY-sTop-1)<<4);
		// The sub-cell offset applies only while the player moves on screen. While the map
		// scrolls, the player stays put.
		if(moveKind()==0) px1+=playerXA;
		if(moveKind()==2) py1+=playerYA;
		
		if(willbuilditem!=-1)
		{//////////种。。。
			// roleframe runs 0 to 5. The first half shows the 16-pixel frame, the second half
			// shows the frame 17 pixels further along in the sheet.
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
		 sf(g);
		
	}
	void clearCurrentMap()
	{   
		mapPic  = null;
		mapPass = null;
		mapNPC  = null;
		xa=0; ya=0;
		System.gc();
	}
	
	void loadMap(int wh)
	{
			// Loading takes two calls. The first call only clears the old map, records the target
			// and switches to the loading state. The next call reads the data and places the view.
			if(loadMapState==0)
			{
				clearCurrentMap();
				whichMap=wh;
				GameState   =2;
				GameSubState=3;
				loadMapState=1;
				return;			
			}
		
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
					// Numbers below 10 get a leading zero, as in map05.dat. Others read as
					// map12.dat.
					if(wh<10)	fileName="map0"+ wh +".dat";
					else	fileName="map"+ wh +".dat";
				
					inputstream=nv.instance.getClass().getResourceAsStream(fileName);
					datainputstream=new DataInputStream(inputstream);
				
					// The size bytes are read as unsigned, so the range is 0 to 255. Example: byte
					// -56 becomes 200.
					mapWidth  = (short) datainputstream.readByte();
				if(mapWidth<0) mapWidth=(short)(256+mapWidth);	
				    mapHeight = (short) datainputstream.readByte();
				    if(mapHeight<0) mapHeight=(short)(256+mapHeight);
				
				    mapPic  = new byte[mapWidth][mapHeight];
				    mapPass = new byte[mapWidth][mapHeight];
				    mapNPC  = new byte[mapWidth][mapHeight];
				
				short mbNum=0;
				
				// Cells are stored column by column: all rows of column 0 come first, then column
				// 1, and so on.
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
								// The count includes the current cell, which takes the values left
								// in mt by the last literal triple. Hence the minus one. Example:
								// -2 followed by 3 fills this cell and the next two cells with the
								// previous triple. mt must hold at least three entries.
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
		
		// 8888 matches no key case, so input is idle after a map load.
		currentKeyDown=8888;
		
		// This puts the player leftDisX+1 cells from the view's left edge before clamping.
		LTopX=playerX-leftDisX-1;
		LTopY=playerY-leftDisY-1;
		i=0;		
		if(LTopX<=-1) {LTopX=-1;i=1;}
		
		// If the map is narrower than the view, it is centred. Example: BlockWidth 11 and mapWidth
		// 8 give LTopX = -1 - (11+1+1-8)/2 = -3. Otherwise the view is pinned to the right edge.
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
		plantloadmapinit();
		loadMapState=0;
	}
	
	private void drawBigToSmall(Graphics g,int menglong) {
		
		// After eight frames (cell size 16 down to 2) the counter is held near 100 so the byte
		// never wraps.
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
	private void drawMenglong(Graphics g, int x, int y, int width, int height,int kind) {	
		if(menglong[kind]==null)
		try {
			menglong[kind]=Image.createImage("/meng_"+kind+".png");			
		} catch (Exception e) {
			System.out.println("aaaaabbbbaaacc");	
		}
		
		
		
		g.setClip(x,y,width,height);
		// The +1 adds a partial image so a remainder narrower than one image is still covered.
		for(int i=0;i<height/menglong[kind].getHeight()+1;i++)
		{
			for(int j=0;j<width/menglong[kind].getWidth()+1;j++)
			{
					g.drawImage(menglong[kind], x+j*menglong[kind].getWidth(), y+i*menglong[kind].getHeight(), Graphics.LEFT|Graphics.TOP);
			}
		}
		g.setClip(0,0,ScreenWidth,ScreenHeight);
	}
	
	void setSmallFont(Graphics g)
	{
		g.setFont(Font.getFont(0,0,Font.SIZE_SMALL));
		fontheight = g.getFont().getHeight();
		// One wide glyph's width serves as the width of every character when centring text.
		fontwidth  = g.getFont().stringWidth("州");
		}
	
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
			// A line ends after WordsN characters, at a newline, or at the last character. Lines
			// are 18 pixels apart.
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

		  // Pack layout: 4 skipped bytes, an entry count, then per entry a name length, the name,
		  // an int size and the data. Returns null when the name is absent.
		  datainputstream.skipBytes(4);
		  byte num=datainputstream.readByte();
		  for (i=0;i<num ;i++ )
		  {
		  byte nameSize=datainputstream.readByte();
		  btemp=new byte[nameSize];
		  datainputstream.read(btemp,0,nameSize);
		  String str=new String(btemp,"ISO8859_1");
			
		  int fileSize=datainputstream.readInt();
			
		  if(!(str.equals(fileName)))
		   {
		       datainputstream.skipBytes(fileSize);
			}
		  else
		  {
		  	 btemp=new byte[fileSize];
			 datainputstream.read(btemp,0,fileSize);
				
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
					   // Soft-key codes are swapped on this device kind.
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
		
		// A released direction key stops walking only in these states. Elsewhere the last
		// direction stays held.
		if(GameState==2)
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
					
		  	if((StateC==2)&&(whichBuilding==1)&&(bpitem==2))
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


}//end class;
