import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class NVCanvas extends Canvas implements Runnable{

	int i;
	int j;
	int money=50000;
	Image imgHorner;
	int yearbak;
	int monthbak;
	int daybak;
	boolean[] onlyone;//哪些是只出现一次的随机事件
	byte GameKind;
	byte horner;
	int[][][] monthdata;
	byte[] plantX;
	byte[] plantY;
	int[] plantframe;
	short[] plantresult;
	byte[] plantwh;
	byte[] plantmatruetime;
	byte[][] plantfamer;
	int[] greadOwn;
	String[] itemName;
	int[][] itemvalue;
	int[][] itemstorage;
	int[] itemown;

	static final int[] Value={256,230,263,278,250,282,290,233,290,200};
	RandEvent[] e;
	boolean[] econdition;//用于判断首次决定随机事件前提是否满足 
	int[] famerown;
	byte GameTime;
	int year;
	int month;
	int day;
	boolean Ischangevalue;
	short howmanyplant;

    public static Random rand=new Random();

    
    public byte loadGame(){      
		try{			
			RecordStore recordStore = RecordStore.openRecordStore("jier",true);
			 
				if(recordStore.getNumRecords()>0){				
					byte[] data = recordStore.getRecord(1);
					recordStore.closeRecordStore();
					recordStore =null;
					ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
					DataInputStream dataInput = new DataInputStream(byteInput);
					
					// Fields are read in a fixed order. This order must match whatever writer
					// produced record 1, or every later value shifts.
					GameTime=dataInput.readByte();
					money=dataInput.readInt();
					daybak=dataInput.readByte();
					day=dataInput.readByte();
					monthbak=dataInput.readByte();
					month=dataInput.readByte();
					yearbak=dataInput.readInt();
					year=dataInput.readInt();
					

					horner=dataInput.readByte();	
					
					// Only entries 1 and 2 of onlyone are stored. Entry 0 keeps its current value.
					onlyone[1]=dataInput.readBoolean();
					onlyone[2]=dataInput.readBoolean();

					GameKind=dataInput.readByte();
					// The image is needed only for GameKind 0 and is loaded once. If loading
					// fails, imgHorner stays null.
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
					howmanyplant=(short)dataInput.readShort();
					// howmanyplant comes from the record, so each plant array must hold at least
					// that many entries.
					for(int i=0;i<howmanyplant;i++){
						plantfamer[i][0]=dataInput.readByte();						
						plantfamer[i][1]=dataInput.readByte();						
						plantfamer[i][2]=dataInput.readByte();						
						plantfamer[i][3]=dataInput.readByte();
						plantframe[i]=dataInput.readInt();
						plantmatruetime[i]=dataInput.readByte();
						// The saved plant result is one signed byte, so only values -128..127
						// survive a save and load.
						plantresult[i]=(short) dataInput.readByte();						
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
					// Returns 1 when a record was loaded and 0 when the store holds no records.
					return 1;
				}
				recordStore.closeRecordStore();
				recordStore =null;
				return 0;
				
			}catch(Exception e){System.out.println("bbbbbbbbbbb");
			}
			return 1;
	}
	
    
    //四位花匠花草页面显示数据设置
	void handleItem(){
		int[] needmost=new int[4];//每个花匠需求量最大的花草
		int tem=0;
		for(int i=0;i<4;i++){   
			//每个花匠需求量最大的花草
			needmost[i]=Math.abs(rand.nextInt()%9);
			for(int k=0;k<itemName.length;k++){
				if(k==needmost[i]){
					// The most-wanted item is reset to a stock of 10..29.
					itemstorage[i][k]=10+Math.abs(rand.nextInt()%20);
				}
				else{
					// Other items drift by -49..49. abs keeps the stock non-negative, and zero is
					// raised to 1 so the division below cannot divide by zero.
					tem=rand.nextInt()%50;
					itemstorage[i][k]+=tem;	
					itemstorage[i][k]=Math.abs(itemstorage[i][k]);
				}				
				if(itemstorage[i][k]<=0){
					itemstorage[i][k]=1;
				}
				// Price falls as stock rises. With Value 256 and stock 20, the price is 100*256/20
				// = 1280.
				itemvalue[i][k]=100*Value[k]/itemstorage[i][k];
			}		
		}
		
		for(int i=0;i<itemName.length;i++){
			for(int j=0;j<4;j++){
				// Stores this month's stock per gardener, so month must be 1..12.
				monthdata[i][month-1][j]=itemstorage[j][i];
			}
		}
		
		Ischangevalue=false;
	}
	
	
	/**
	 * Fills slots 0..14 in place, creating only the missing ones. e needs at least 15 entries.
	 * Slots 6..9 use kind 30, so gardener favour adjusts their chance.
	 */
	private void Eventinit(){ 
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
		e[num].value=5;
		
		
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
		e[num].value=5;
		
		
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
		e[num].value=-1;
		
	}

	//随机事件发生概率根据花匠好感度改变
	private void handlefamerjilv(int num){
		// Each event pairs two gardeners, and each point of difference moves the chance by 4. For
		// event 6 with famerown[0]=3 and famerown[2]=1, Canjilv rises by 8. The change is added on
		// every call while the event is enabled, so it builds up.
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
	
	private void StorageDamage(){
		for(int i=0;i<itemName.length;i++){
			// Always uses event 10's value. With value 5, 95% is kept and integer division rounds
			// down: 19 becomes 18.
			itemown[i]=itemown[i]*(100-e[10].value)/100;
		}		
	}
	
	private void MoneyDamage(int num){
		// value is in thousands: 5 adds 5000 and -1 takes away 1000.
		money+=e[num].value*1000;		
	}
	
	private void handleRandEvent(){
		// Events are checked in index order. The break below lets at most one event fire per call,
		// so lower indices win.
		for(int i=0;i<15;i++){
			//检查随机事件判断条件
			e[i].checkCanHappen(month,day);	
			//初始化随机事件前提条件
			firstEventCondition(i);
			if(e[i].EnableHappen){
				//如果发生事件受花匠好感度影响，进行判断
				if(e[i].kind==30) handlefamerjilv(i);
				//随机事件发生
				if(e[i].Happen()){
					e[i].HappenNum++;	
					
					switch(e[i].kind){
					case 0: //影响作物产量
						// safeTime+month can pass 12, so handleWrongMonth must follow before
						// Canmonth is used.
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
					// This kind keeps Canmonth as it is and marks the event as needing handling.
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

	
	private void handlePlantDamage(byte value){
		for(int i=0;i<howmanyplant;i++){
			// value is a percentage lost. With value 30, a result of 47 becomes 47*70/100 = 32.
			plantresult[i]=(short)(plantresult[i]*(100-value)/100);	
		}			
	}
	
	//刷新一遍随机事件
	private void refreshEvent(){
		//判断是不是第二年开始
		if(year>yearbak)
			if(month==1&&day==1){
				Eventinit();//初始化随机事件
			}				
	}
	
	//初始化能否发生的判断条件
	private void econditioninit(){
		// Re-enables conditions only when month is exactly one more than monthbak. A December to
		// January step gives -11 and does not reset them.
		if(month-monthbak==1)
		for(int i=0;i<15;i++){
			econdition[i]=true;
		}		
	}
	
	//初始化随机事件前提条件
	private void firstEventCondition(int wh){
		// With fewer than 5 plants, every event's condition is cleared. It stays cleared until
		// econditioninit sets it again, even if plants are added.
		if(howmanyplant<5){
			for(int i=0;i<15;i++){
				econdition[i]=false;
			}
		}
		if(!econdition[wh]){
			e[wh].EnableHappen=false;
		}
	}
}
