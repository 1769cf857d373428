import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game canvas holding the exit and prompt dialogs, a ten-slot animation pool, the mailbox, and
 * staged image loading.
 */
public class NVCanvas extends Canvas implements Runnable {
	
	public static int ScreenWidth;// screen width
	public static int ScreenHeight;// screen height
	public static boolean going;// main loop keeps running while true

	int i, j;
	// images
	 Image imgRole, imgNPC, imgLogo, imgMapName, imgBack, imgHead, imgPoint, imgButtom, imgDialog,
	imgTitle, imgMoney,imgTip,imgBg,imgl,imgItem,imgMarket,imgFamer,imgPeopleico,imgGoback,imgPlant,imgPlant_0,
	imgWork,up,down,imgW_rest,imgW_work,imgNum,imgH,imgJ,imgMail,imgGread,imgupdown,imgrightleft;
	int GameState = 0;// current game state
	int GameSubState = 2;// sub state within the current game state
	boolean StateIsSaying = false;// a message notification is pending
	int currentKeyDown = 0;// key code of the last key pressed
	int fontwidth;// font width and height
	int fontheight;
	static Image QBG = null; 
	public  String address	="http://portal.example/gamecms/go/jpgd";
	public static final Font fnt // game font
	= Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,Font.SIZE_SMALL);
	
	boolean isAnimation;				// any animation running
	byte[] stateAnimation;				// animation state
	byte[] aniType;						// animation type
	
	int[] aniObjX;						// animation target x
	int[] aniObjY;						// animation target y
	int[] aniX;							// animation x
	int[] aniY;							// animation y
	int[] aniFrame;						// animation frame counter
	int[] aniValue;						// value carried by the animation
	String[] aniString;					// text shown by the animation
	boolean[] aniAlive;					// animation slot in use
	// mailbox
	String[] Eventtitle;
	String[] Eventintro;
	String[] Eventtime;
	byte mailframe;
	byte StateEvent;// 0 mail icon, 1 mail list, 2 message view
	byte whEvent;// selected message
	byte whfunction;// selected function in the mail list
	String[] EventFunciton;
	byte howmanymail;// number of messages
	long delayTime;// timestamp used for loading delays
	 Image[] imgS;// star images
	 byte yyy;
	 byte menuMainItem;
	 byte StateC ;
	
	 RandEvent[]e;
    
	public void drawExit(Graphics g,int width, int height)

	{
			int x = 0;
			int y = 0;
			int w = width;
			int h = height;
			// QBG is static and loaded lazily by whichever of the four dialogs draws first;
			// handlers that leave the dialog null it to free it, and the next dialog reloads it.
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
			// Anchor 0x03 is HCENTER|VCENTER, centring the shared background on the screen.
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
		// 88 written back consumes the key so the choice is acted on only once.
		switch (currentKeyDown) {
		case -7: {
			if(QBG!=null){
				QBG=null;
			}
			currentKeyDown=88;
			GameState = 1;
			GameSubState=0;
			break;
		}
		case -6:
		{
			if(menuMainItem==3)
			{
				try {
		              // going is cleared in finally, so the main loop stops whether or not the
		              // platform request throws.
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
			GameState=106;
			currentKeyDown=88;
			break;
		}
		}
	}
	public void drawExit1(Graphics g,int width,int height){
		String[] clew = new String[] {" ","\u662f\u5426\u9000\u51fa\u6e38\u620f?",""};
		// The caller's font is saved and restored after the labels.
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
			// Anchor 0x11 is TOP|HCENTER; lines start a third of the way down, e.g. height 320 and
			// font height 16 put them at 106, 126, 146.
			g.drawString(clew[i], width >> 1, height / 3 + i*(fnt.getHeight()+4), 0x11);
		}
		// soft key labels
		g.setColor(0xFFFFFF);
		g.drawString("\u662f", 3, y + h - 2, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString("\u5426", width - 3, y + h - 2, Graphics.RIGHT | Graphics.BOTTOM);
		g.setFont(f);
		switch (currentKeyDown) {
	
			case -7: {
				// Only the sub state changes here; GameState is kept.
				GameSubState = 2;
				currentKeyDown=88;
				break;
			}
			case -6:
				GameState=106;
				currentKeyDown=88;
			break;
		}
	}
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
				// Both keys end the main loop; -6 first issues the platform request.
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
				GameState = 1;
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
	 * Takes the first free of ten slots; if all ten are busy the request is dropped with no error.
	 * All ani arrays must hold at least ten elements.
	 */
	void createAnimation(int currCard, int sx, int sy, int fx, int fy, int value, String str) {
		
	
		for (int i = 0; i < 10; i++) {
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
	void aniLogic() {
		// Cleared first so it stays true only while some slot is still alive.
		isAnimation = false;
		for (int i = 0; i < 10; i++) { 
			if (aniAlive[i]) {
				isAnimation = true;
				switch (aniType[i]) {
				case 2:
					// Type 2 falls with growing speed of 10 pixels times the frame count: frames
					// 0, 1, 2 move 0, 10, 20, so 30 pixels after three frames.
					aniY[i] += quickMove(aniFrame[i]);
					break;
				case 5:
					// Type 5 text rises 3 pixels per frame.
					aniY[i] -= 3;
					break;
				default:
					break;
				}
			}
		}
	}
	void drawAni(Graphics g) {
		
		// Resets the clip so animations can draw anywhere, whatever clip earlier drawing left set.
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		
		if (isAnimation) {
			for (int i = 0; i < 10; i++) {
				if (aniAlive[i]) {
					
					switch (aniType[i]) {	
					case 2: 
						// Clamps the fall to the target. When slot 5 lands, slots 0 to 5 are ended
						// together, so those six finish as a group.
						if(aniY[i]>=aniObjY[i]) {
							aniY[i] = aniObjY[i];// stop at the target
							if (i==5) {
								for (int tem = 0; tem < 6; tem++) {
									aniAlive[tem] = false;
									isAnimation = false;
								}
							}
						}
						// yyy shifts every animation vertically at draw time without changing its
						// stored position.
						g.drawImage(imgS[1],aniX[i],aniY[i]+yyy,0x11);
						break;	
					case 5: 
						
						g.setColor(0xFF0000);
						g.drawString(aniString[i], aniX[i], aniY[i]+yyy, Graphics.TOP | Graphics.HCENTER);
						
						// Drawn before this check, so type 5 text shows for nine frames, frame 0
						// through 8.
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
	private int quickMove(int t) {
		int a = 10, v = 0;
		v = a * t;
		return v;
	}
	void sayOut(String strTitle,String strintro)// queue a new message and show the mail icon
	{
		StateIsSaying=true;
		StateEvent=0;
		// The list holds at most 20 entries: once full, each new message overwrites slot 19
		// instead of growing, so the title and intro arrays need at least 20 elements.
		if(howmanymail==20){
			howmanymail--;
		}
		Eventtitle[howmanymail]=strTitle;
		Eventintro[howmanymail]=strintro;
		howmanymail++;
	}
	void drawEventOut(Graphics g,boolean one)
	{
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		switch(StateEvent)
		{
		case 0:
			// blinking mail icon
			{
				// mailframe cycles 0 to 5, so the icon sits at the bottom edge for three frames
				// and one pixel higher for the next three, which makes it bob.
				mailframe=(byte)(++mailframe%6);
				if(mailframe<3)
					g.drawImage(imgMail, ScreenWidth,ScreenHeight,Graphics.BOTTOM|Graphics.RIGHT);
				else
					g.drawImage(imgMail, ScreenWidth,ScreenHeight-1,Graphics.BOTTOM|Graphics.RIGHT);
				if(currentKeyDown==-7&&one)// open the newest message
				{
					StateEvent=2;
				}
				// Overwriting the key code consumes the press, so one press is handled in one
				// frame only; the same is done after every key switch here.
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
				// Shows a window of six rows; past row 5 the window scrolls so the selection stays
				// on the bottom row, e.g. whEvent 8 shows entries 3 to 8.
				if(whEvent>5){
					tem=whEvent-5;
				}
				else
					tem=0;
				for(int i=tem;i<howmanymail&&i<tem+6;i++)
				{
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
						// whfunction wraps within 0..2 in both directions, matching the three
						// EventFunciton labels.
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
						// whEvent is kept within 0..howmanymail-1.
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
					// 53 is Canvas.KEY_NUM5, which runs the selected function.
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
								StateC=1;
								StateEvent=1;
								StateIsSaying=false;
								break;
						}
						break;
				}
				else
				{
					if(currentKeyDown==-7)
					StateC=1;
				}
				currentKeyDown=888;
			}
			break;
		case 2:
			{// message content
				drawBoldRoundRect(g, 0xEA9352,ScreenWidth/2-50,ScreenHeight/2-60,100, 140);
				g.setColor(0x5B0406);
				g.fillRoundRect(ScreenWidth/2-48, ScreenHeight/2-61, 96, 145,4, 4);
				g.setColor(0xFFFFFF);
				// With one set the newest entry is shown, so howmanymail must be above zero here.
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
	 * Shifts every entry after whEvent down one slot and blanks the freed last slot, e.g. deleting
	 * 1 of 4 moves 2 and 3 into 1 and 2 and clears 3.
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
	}
	private void goStateLogo(Graphics g) {
		g.setClip(0, 0, ScreenWidth, ScreenHeight+20);
		g.setColor(255,255,255);
		g.fillRect(0, 0, ScreenWidth, ScreenHeight);
		

		// The post-increment advances one loading stage per call; a value assigned inside a case
		// replaces the incremented one. The field starts at 2, so the default path loads
		// everything in one call.
		switch (GameSubState++) {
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
				// If loading took 400 ms the sleep is 1100 ms. Time is read twice, so the sleep
				// value can drop below zero; the catch absorbs the exception Thread.sleep throws
				// for that.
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
				imgLogo=null;
				System.gc();
				 imgW_work=Image.createImage("/w_work.png");
				 imgW_rest=Image.createImage("/w_rest.png");
				 imgH=Image.createImage("/h.png");
				 imgJ=Image.createImage("/j.png");
				 // imgS must already hold at least two elements.
				 imgS[0]=Image.createImage("/s1.png");
				 imgS[1]=Image.createImage("/s2.png");
				 // GameState and GameSubState are set only when every image has loaded, since an
				 // exception skips them.
				 GameState=1;
					GameSubState=0x58;
				menuMainItem=0;
				// keep the loading screen for at least 3 s
				if (3000L - (System.currentTimeMillis() - delayTime) > 0L)
				Thread.sleep(3000L - (System.currentTimeMillis() - delayTime));
			}	catch(Exception e)
				{}
       
       currentKeyDown=888;
					break;
				}

		}

	}
}
