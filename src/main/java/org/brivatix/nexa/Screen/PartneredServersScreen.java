/*
 * Lists partner servers in a centred panel and starts a background refresh of that list each time
 * the layout is built. MainMenuScreen.getDisplayServers() is re-read on every frame, click and
 * scroll, so rows appear once the fetch fills the list. Drawing, clicking and scrolling share one
 * row geometry and the scroll field: a 49-pixel pitch starting 69 pixels below the panel top.
 * Clicking a row tries to join that server.
 */
package org.brivatix.nexa.Screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_412;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_639;
import net.minecraft.class_642;

import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.Screen.Widget.UiIcons.Icon;
import org.brivatix.nexa.Screen.Widget.UiRenderer;

@Environment(EnvType.CLIENT)
public final class PartneredServersScreen extends class_437 {
  private final class_437 parent;
  private int panelX, panelY, panelW, panelH, scroll;
  public PartneredServersScreen(class_437 parent){super(class_2561.method_43470("Partnered Servers")); this.parent=parent;}
  @Override protected void method_25426(){
    MainMenuScreen.fetchPartnerServersAsync();
    // Caps the panel at 430 by 330, keeps a 12-pixel margin on each side of smaller windows, then
    // centres the panel.
    panelW=Math.min(430,field_22789-24); panelH=Math.min(330,field_22790-24);
    panelX=(field_22789-panelW)/2; panelY=(field_22790-panelH)/2;
    method_37063(new StyledButton(panelX+panelW-33,panelY+10,22,22,class_2561.method_43470("Kapat"),click->method_25419()).icon(Icon.CLOSE).warm());
  }
  @Override public void method_25394(class_332 g,int mx,int my,float pt){
    org.brivatix.nexa.Screen.Widget.UiRenderer.background(g,field_22789,field_22790); g.method_25294(0,0,field_22789,field_22790,0xAD07090E);
    UiRenderer.beginLayer(g);
    UiRenderer.roundedBorder(g,panelX,panelY,panelW,panelH,11,0xFF74513D,0xF0151A24);
    UiIcons.draw(g,Icon.STAR_FILLED,panelX+16,panelY+14,19,0xFFFFA45D);
    g.method_51433(field_22793,"PARTNERED SERVERS",panelX+42,panelY+19,0xFFFFE8D2,true);
    g.method_51433(field_22793,"Bir sunucuya dokunarak bağlan",panelX+16,panelY+45,0xFFADB8C7,false);
    var list=MainMenuScreen.getDisplayServers();
    if(list.isEmpty()) org.brivatix.nexa.Screen.Widget.UiRenderer.center(g,"Şu anda ortak sunucu bulunamadı",field_22789/2,panelY+panelH/2,0xFFCBD5E1);
    else{
      // The visible row count is the panel height minus 88, divided by 49, but at least one; a
      // 330-high panel gives 242 / 49 = 4. Scroll is clamped again here because the list can
      // shrink between frames; 10 servers and 4 rows allow scroll up to 6.
      int max=Math.max(1,(panelH-88)/49); scroll=Math.min(scroll,Math.max(0,list.size()-max));
      for(int i=scroll;i<Math.min(list.size(),scroll+max);i++){
        // Rows are 44 pixels high, which leaves a 5-pixel gap; the hover box uses the same bounds
        // as the click test in method_25402.
        var s=list.get(i); int y=panelY+69+(i-scroll)*49; boolean hov=mx>=panelX+15&&mx<panelX+panelW-15&&my>=y&&my<y+44;
        UiRenderer.roundedBorder(g,panelX+15,y,panelW-30,44,7,hov?0xFFFFA45D:0xFF39404E,hov?0xFF2D2726:0xFF1E242E);
        var icon=org.brivatix.nexa.api.ServerIcons.getIcon(s.ip);
        // A server without a loaded icon gets a rounded square in its own colour with its letter
        // centred on it.
        if(icon!=null) g.method_25293(icon,panelX+22,y+7,30,30,0.0F,0.0F,64,64,64,64);
        else{UiRenderer.rounded(g,panelX+22,y+7,30,30,5,s.color); UiRenderer.center(g,s.letter,panelX+37,y+18,0xFFFFFFFF);}
        g.method_51433(field_22793,s.name,panelX+61,y+8,0xFFFFFFFF,true); g.method_51433(field_22793,s.ip,panelX+61,y+24,0xFFAAB5C4,false);
        int vx=panelX+panelW-92;
        // signal-strength bars
        for(int b=0;b<4;b++) g.method_25294(vx+b*5,y+24-(4+b*3),vx+b*5+3,y+24,s.isOnline?0xFF5EDD9A:0xFF8A5360);
        // A non-negative ping is shown in milliseconds; otherwise only the online state is shown,
        // so pingMs -1 on an online server reads "Online".
        String ping=s.pingMs>=0?s.pingMs+" ms":s.isOnline?"Online":"Offline";
        g.method_51433(field_22793,ping,vx+25,y+8,s.isOnline?0xFF83E9AE:0xFFFF8E8E,false);
        g.method_51433(field_22793,s.playerCount+" oyuncu",vx+25,y+24,0xFFAAB5C4,false);
      }
    }
    super.method_25394(g,mx,my,pt); UiRenderer.endLayer(g);
  }
  @Override public boolean method_25402(double mx,double my,int b){
    if(b==0){var list=MainMenuScreen.getDisplayServers(); int max=Math.max(1,(panelH-88)/49);
      // Only button 0 is handled, using the same row bounds as drawing. On a hit the join call is
      // attempted, class_500 is opened with this screen if that call throws, and true is returned
      // either way.
      for(int i=scroll;i<Math.min(list.size(),scroll+max);i++){int y=panelY+69+(i-scroll)*49; if(mx>=panelX+15&&mx<panelX+panelW-15&&my>=y&&my<y+44){var s=list.get(i); try{class_412.method_36877(this,field_22787,class_639.method_2950(s.ip),new class_642(s.name,s.ip,false),false);}catch(Exception e){field_22787.method_1507(new class_500(this));}return true;}}}
    return super.method_25402(mx,my,b);
  }
  /**
   * Each call moves one row against the sign of h, clamped between 0 and the list size minus the
   * visible rows, and always reports the event as handled.
   */
  @Override public boolean method_25401(double x,double y,double h){int max=Math.max(1,(panelH-88)/49); scroll=Math.max(0,Math.min(Math.max(0,MainMenuScreen.getDisplayServers().size()-max),scroll-(int)Math.signum(h))); return true;}
  public void method_25419(){field_22787.method_1507(parent);}
}
