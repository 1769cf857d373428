import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class NVCanvas extends Canvas implements Runnable
{
	public static int ScreenWidth, ScreenHeight;
	//一般循环使用
	int i, j;
	
	int money=50000;
	
	Image imgMapName,imgPoint,imgButtom,imgMoney,imgBg;
	Image imgl,imgMarket,imgPlant,imgPlant_0,up,down,imgGread;

	int GameState=0, GameSubState=2;
	boolean StateIsSaying=false;
	int currentKeyDown=0;

	//地图数据
	short mapWidth=0, mapHeight=0;
	byte[][] mapPass=null;

	//移动数据
	byte playerXA=0, playerYA=0;
	
	int fontwidth;
	int yearbak,monthbak,daybak;
	byte howmanymail;
	boolean[] onlyone;
	byte GameKind;
	public static Random rand=new Random();
	byte horner;
	byte[] enimyhorner;
	long[] Enimy;
	boolean[] enimylive;
	int enimymonth;
	int[][][] monthdata;
	byte StateC;
	byte willbuilditem;
	byte[] plantX;
	byte[] plantY;
	int[] plantframe;
	short[] plantresult;
	byte[] plantwh;
	byte[] plantmatruetime;
	byte[][] plantfamer;
	int runframe;
	int rollframe;
	String[] itemGreadvalue;
	int[] greadOwn;
	byte activePframe;
	byte rollitem;
	byte arcframe;
	byte whmarket;
	String[] itemName;
	int[][] itemvalue;
	int[][] itemstorage;
	int[] itemown;
	int[] itemtransport;
	byte BigToSmallframe;

	final int[] famerMoney;
	RandEvent[] e;
	byte EventKind;
	boolean[] econdition;
	byte updownframe;
	byte itemselect;
	int sellnum;
	int business;
	int[] famerown;
	String[] famerName;
	byte[] famerdo;
	String[] famerIntro;
	int[] famermoney;
	byte famerselect;
	byte GameTime;
	int year;
	int month;
	int day;
	boolean Ischangevalue;
	byte timespeed;
	byte timespeedstep;
	int fontWidth;
	int fontOffSet;
	byte saveC;
	byte loadC,loadTag;
	boolean saveTag;
	byte currentSystemSelect;
	String[] systemMenuString;
	int LTopX,LTopY;
	short x, y;
	short xa, ya;
	int mleft, mtop;
	// 要被渲染的地图左上和右下坐标
	short sLeft, sTop, sRight, sBottom;
	short xabak,yabak;
	short howmanyplant;
	byte warningframe,warningframe1,warningframe2,warningframe3;
	
	void plantloadmapinit()
	{
		plantX=null;
		plantY=null;
		plantframe=null;
		plantresult=null;
		plantwh=null;
		plantmatruetime=null;
		plantfamer=null;
		// Plots exist only on tiles whose mapPass is 2. Old arrays are dropped first so they can
		// be collected before the new ones are allocated.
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
				// -1 marks an empty seed kind and an empty farmer slot.
				plantwh[i]=-1;
				plantmatruetime[i]=0;
				for(int w=0;w<4;++w)
				plantfamer[i][w]=-1;
				
			}
	}
	void handlePlantResult(int id)
	{
		int result=0;
		for(int i=0;i<4;++i)
		{
	       result+=famerdo[plantfamer[id][i]];
		}
		// Math.abs keeps the random bound in 0..499. A farmer sum of 100 therefore cuts the yield
		// by 8 about one time in five.
		if(result>Math.abs(rand.nextInt()%500))
			plantresult[id]-=8;
		if(plantresult[id]<0)
		plantresult[id]=(short)Math.abs(rand.nextInt()%10);
		// plantwh selects the seed kind, so the harvest is credited to that item.
		itemown[plantwh[id]]+=plantresult[id];
		System.out.println("shou huo le ..............");
	}
	void sayoutresult(Graphics g,int px,int py,int id)
	{
		g.setClip(0,0,ScreenWidth,ScreenHeight);
		// 16711680 is 0xFF0000, pure red. Anchor 20 is TOP|LEFT.
		g.setColor(16711680);
		g.drawString("+"+String.valueOf(plantresult[id]),px,py, 20);
	}
	void drawRunString(Graphics g,String s,int strleft,int strtop,int w,int h)
	{
		g.setColor(0);
		g.setClip(strleft, strtop, w, h);
		runframe+=2;
		g.drawString(s,strleft+w-runframe, strtop+2, 20);
		// The text resets once it has scrolled its own width plus the box width, which puts it
		// fully off the left edge. Ten chars at fontwidth 12 in a 176-wide box reset after 296
		// pixels, which is 148 calls.
		if(runframe>s.length()*fontwidth+w)
		runframe=0;
		g.setClip(0,0,ScreenWidth,ScreenHeight);
		
	}
	void drawRollString(Graphics g,String s,int n,int strleft,int strtop,int w,int h)
	{
		String str="";
		int line=1;
		rollframe++;
		g.setClip(strleft,strtop-h,w,h);
		for(int i=0;i<s.length();++i)
		{
			
			// Every n characters start a new line. With n 5, characters 0 to 4 go on line 1 and 5
			// to 9 on line 2. Each growing prefix is redrawn in place, and the last one leaves the
			// full line.
			if(i<n*line)
			str+=s.charAt(i);
			else
			{
				str="";
				str+=s.charAt(i);
				line++;
				
			}
			// Line 1 starts at strtop, just below the clip covering the h pixels above it, and
			// rises one pixel per call. rollframe is not reset here.
			g.drawString(str,strleft,strtop-16+line*16-rollframe*1, 20);
		}
		
		g.setClip(0,0,ScreenWidth,ScreenHeight);
		
	}
	/**
	 * Removal by swap: the last plot is copied into id and the count drops by one, so plot order
	 * is not kept. The removed plot's farmers are counted back into famerown before their slots
	 * are overwritten.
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
			famerown[plantfamer[id][j]]++;
			plantfamer[id][j]=plantfamer[howmanyplant-1][j];
			// Clearing the last slot after copying also covers the case where id is the last plot
			// itself.
			plantfamer[howmanyplant-1][j]=-1;
		}
		for(int j=0;j<4;++j)
			{
			}
		howmanyplant--;
		
	}
	void drawPlant(Graphics g)
	{
	
		int plantpx=0,plantpy=0;
		for(int i=0;i<howmanyplant;++i)
		{
			if(plantwh[i]==-1)
			{
				
			}
			if(moveKind()==0||moveKind()==2)
			{
				// Tile coordinates are shifted one tile left and up, so a plot at sLeft+1 draws at
				// pixel 0.
				plantpx=(plantX[i] - sLeft - 1) * 16;
				plantpy=(plantY[i] - sTop - 1) * 16;
			}
			else
			{
				plantpx=(plantX[i] - sLeft - 1) * 16 - playerXA;
				plantpy=(plantY[i] - sTop - 1) * 16 - playerYA;
				
			}
			// Growth runs in stages of matruetime*30 frames. With matruetime 5, frames 0 to 149
			// show imgPlant, 150 to 299 show imgPlant_0, and from 300 on the plot is harvested.
			if(plantframe[i]<plantmatruetime[i]*30)
			{
				g.setClip(plantpx,plantpy,16,16);
				// The sheet holds one 16-pixel column per seed kind. Shifting it left by
				// 16*plantwh under a 16x16 clip shows only that kind's column.
				g.drawImage(imgPlant, plantpx-16*plantwh[i],plantpy, 20);
			}
			else if(plantframe[i]<plantmatruetime[i]*60)
			{
				g.setClip(plantpx,plantpy,16,16);
				g.drawImage(imgPlant_0, plantpx-16*plantwh[i],plantpy, 20);
			}
			else if(plantframe[i]>=plantmatruetime[i]*60&&!StateIsSaying&&GameSubState==0&&plantwh[i]!=-1)
			{

				handlePlantResult(i);
				// 收获量在换位前取出，换位后 i 处是另一块地
				short harvest=plantresult[i];
				plantwh[i]=-1;
				// After the swap, index i holds the former last plot. That plot still gets its
				// frame advanced below in this same pass.
				changgeplantid(i);
				drawWarning1(g,"+"+harvest);
			}
			if(!StateIsSaying&&GameState==2&&(GameSubState==0||GameSubState==3||GameSubState==4))
			{
				// Frames advance by timespeedstep and are rounded up to its next multiple. With
				// step 3, frame 7 becomes 10 and then 12. The modulo needs a non-zero step.
				plantframe[i]+=timespeedstep;
				if(plantframe[i]%timespeedstep!=0)
					plantframe[i]+=timespeedstep-plantframe[i]%timespeedstep;
			}
		}
	}
	
	void drawGreadshop(Graphics g)
	{
	 
		g.setClip(0,0,ScreenWidth,ScreenHeight);
		g.drawImage(imgBg, 0, 0, 20);
		
		g.drawImage(imgMapName,0,0, 20);
		g.drawImage(imgMoney,ScreenWidth-50,4, 20);
		// Negative money is drawn as the minus image followed by the absolute value.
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
		// Anchor 17 is TOP|HCENTER, which centres each header over its 40-pixel column.
		g.drawString("种子",xa+20,ya+2, 17);
		g.drawString("价格",xa+60,ya+2, 17);
		g.drawImage(imgGread,xa+100,ya+2,17);
		int y=0;
		y=handleRoll(g,ya+oneh,itemName.length,row-1,xa,ya+oneh,onew*3,oneh*(row-1),oneh);
		drawRollMenu(g,itemName,xa+2,y+2,oneh);
		drawRollMenu(g,itemGreadvalue,xa+onew+2,y+2,oneh);
		drawRollMenu(g,inttostr(greadOwn),xa+onew*2+2,y+2,oneh);
	 
		sf(g); 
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
				StateC=1;
				break;
			case '5':
				greadOwn[rollitem]++;
				// Prices are kept as strings and parsed on each purchase, so every itemGreadvalue
				// entry must be numeric. Money may go below zero.
				money-=Long.parseLong(itemGreadvalue[rollitem]);
				break;
			default:
				break;
		}
		// The key is consumed the same way, so one press buys once instead of once per frame.
		currentKeyDown=88;
	}
	private String[] inttostr(int[] a)
	{
		String[] s=new String[a.length];
		for(int i=0;i<a.length;++i)
		{
			s[i]=String.valueOf(a[i]);
		}
		return s;
	}
	private void drawPointer(Graphics g,int x,int y)
	{
		g.setClip(0,0,ScreenWidth,ScreenHeight);
		// The counter cycles 0..3, giving two frames at y and two at y+1, so the pointer bobs by
		// one pixel.
		activePframe=(byte)(++activePframe%4);
		if(activePframe<2)
		g.drawImage(imgPoint,x, y, 20);
		else
		g.drawImage(imgPoint,x, y+1,20);
		
	}
	private void sf(Graphics g)
	{
		g.setClip(0,0,ScreenWidth,ScreenHeight);
 
	}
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
		// the visible ones appear. sf resets it afterwards.
		g.setClip(clipx,clipy,w,h);
		int te=y;
		// Once the selection passes the visible rows, the list shifts up one row per extra item.
		// With seeline 6 and rollitem 8 the start moves up 3 rows.
		if(rollitem>seeline-1)
		te-=stepheight*(rollitem-seeline+1);
		switch(currentKeyDown)
		{
			case -2:
				rollitem++;
				if(rollitem>maxline-1)
				rollitem=(byte)(maxline-1);
				// The key is overwritten with a code no case matches, so one press moves one row.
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
		// The offset is computed before the key is applied, so a move shows from the next frame.
		return te;
	}
	private void drawBoldArc(Graphics g,int x,int y,int w,int h,boolean select)
	{
		g.setColor(0xffea25);
		g.drawArc(x,y,w,h,0, 360);
		g.drawArc(x+1,y+1,w-2,h-2,0, 360);
		g.setColor(0xa86508);
		g.drawArc(x+2,y+2,w-4,h-4,0, 360);
		// The counter cycles 0..5. The blue dashes switch between 0 and 30 degree offsets every
		// three frames and are drawn only when select is false.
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
				StateC=1;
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
	static final int Value[]={256,230,263,278,250,282,290,233,290,200};
	private boolean Ishaverecord;

	void iteminit()
	{
		
		// All four markets start from the same Value prices and 100 units of each item in storage.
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
            // Transport values are 9, 11, 13 and 15.
            itemtransport[e]=9+e*2;
		}
	}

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

	private boolean SaveGame()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// The record layout is fixed by write order. Loading must read the fields back in
			// exactly this order and count.
			out.writeByte(GameTime);
			out.writeInt(money);
		    // writeByte keeps only the low 8 bits, so every field written this way must fit in a
		    // byte.
		    out.writeByte(daybak);
            out.writeByte(day);
            out.writeByte(monthbak);
            out.writeByte(month);
            out.writeInt(yearbak);
            out.writeInt(year);
            out.writeByte(horner);
            // Only onlyone[1] and onlyone[2] are stored.
            out.writeBoolean(onlyone[1]);
            out.writeBoolean(onlyone[2]);
            out.writeByte(GameKind);
            for(int i=0;i<4;++i)
        		out.writeInt(famerown[i]);
        	for(int i=0;i<itemName.length;++i)
        	{
        		out.writeInt(itemown[i]);
        		out.writeInt(greadOwn[i]);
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
			RecordStore store = RecordStore.openRecordStore("jier", true);
			// The first save adds the record, which gets id 1 in a new store. Later saves
			// overwrite record 1.
			if (store.getNumRecords() <= 0)
			{
				
				store.addRecord(data, 0, data.length);
			}
			else
			{
				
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
	
	
	public void HaveRecord()
	{
		try
		{
			// Opening with create true makes the store if it is absent, so a missing store reads
			// as no record. On an exception Ishaverecord keeps its previous value.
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
}
