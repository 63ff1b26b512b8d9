/*
 * Shows one text statistic per instance, chosen by Kind: totems, server and play time, light,
 * health, hunger, biome, shield, last hit distance, TNT fuse, saturation, elytra or item despawn
 * time. update() rebuilds the cached line and width at a throttled rate from the current player
 * and world. In the HUD editor without a player it uses fixed sample lines, and otherwise it uses
 * an empty line. render() skips drawing whenever the line is empty.
 */
package org.brivatix.nexa.HudManager.Huds;

import java.util.Comparator;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1541;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.Screen.HudEditorScreen;
import org.brivatix.nexa.api.TargetDistanceTracker;

@Environment(EnvType.CLIENT)
public class ExtraStatsHud extends HudElement {
    @Environment(EnvType.CLIENT)
    public enum Kind{TOTEMS,SERVER,LIGHT,HEALTH,HUNGER,BIOME,SHIELD,REACH,TNT,SATURATION,ELYTRA,ITEM_DESPAWN}
    /**
     * Set when the class is loaded. The play time shown for SERVER is counted from here, not from
     * when a connection is made.
     */
    private static final long SESSION_START=System.currentTimeMillis();
    private final Kind kind;
    private String line="";
    private int width=90;
    private long nextUpdate;

    /**
     * Stacks the default positions by enum order, 18 px apart, so HEALTH (ordinal 3) starts at
     * y=199.
     */
    public ExtraStatsHud(Kind kind){
        this.kind=kind;x=10;y=145+kind.ordinal()*18;backgroundEnabled=true;bgOpacity=.5f;
        switch(kind){
            case TOTEMS->{id="totem_count";name="Totem Sayacı";description="Envanterinizdeki ölümsüzlük totemlerini sayar.";icon=texture("potions_icon.png");}
            case SERVER->{id="server_address";name="Sunucu Adresi";description="Bağlı olduğunuz sunucunun adresini gösterir.";icon=texture("scoreboard_icon.png");}
            case LIGHT->{id="light_level";name="Işık Seviyesi";description="Bulunduğunuz konumdaki blok ve gökyüzü ışığını gösterir.";icon=texture("fullbright_icon.png");}
            case HEALTH->{id="health_status";name="Kalp";description="Can ve azami can değerlerinizi gösterir.";icon=texture("armor_icon.png");}
            case HUNGER->{id="hunger_status";name="Açlık";description="Açlık değerinizi gösterir.";icon=texture("itemupdate_icon.png");}
            case BIOME->{id="biome_name";name="Biyom";description="Bulunduğunuz biyomun adını gösterir.";icon=texture("coords_icon.png");}
            case SHIELD->{id="shield_status";name="Kalkan Durumu";description="Kalkanın kalan dayanıklılığını gösterir.";icon=texture("armor_icon.png");}
            case REACH->{id="reach_display";name="Mesafe Göstergesi";description="Son yerel varlık saldırısının mesafesini iki saniye gösterir; saldırı menzilini değiştirmez.";icon=texture("crosshair_icon.png");}
            case TNT->{id="tnt_timer";name="TNT Zamanlayıcısı";description="Yakındaki TNT'nin patlamasına kalan süreyi gösterir.";icon=texture("time_icon.png");}
            case SATURATION->{id="saturation";name="Doygunluk";description="Gizli besin doygunluğu değerini oyun sırasında gösterir.";icon=texture("itemupdate_icon.png");}
            case ELYTRA->{id="elytra_status";name="Elytra";description="Takılı Elytra'nın kalan dayanıklılığını gösterir.";icon=texture("armor_icon.png");}
            case ITEM_DESPAWN->{id="item_despawn";name="Eşya Ortadan Kaldırma";description="Yakındaki düşmüş eşyanın kaybolmasına kalan yaklaşık süreyi gösterir.";icon=texture("itemupdate_icon.png");}
        }
    }
    private static class_2960 texture(String path){return new class_2960("nexa","textures/gui/modcard/"+path);}
    // Refreshes the cached line at most every 100 ms.
    private void update(){long time=System.nanoTime();if(time<nextUpdate)return;nextUpdate=time+100_000_000L;class_310 c=class_310.method_1551();if(c.field_1724!=null&&c.field_1687!=null){line=switch(kind){
        // Adds up the counts of every matching stack across all inventory slots, not just how many
        // slots hold one.
        case TOTEMS->{int n=0;for(int i=0;i<c.field_1724.method_31548().method_5439();i++){var s=c.field_1724.method_31548().method_5438(i);if(s.method_31574(class_1802.field_8288))n+=s.method_7947();}yield"Totem: "+n;}
        // With hours on, 3725 s reads "01:02", or "01:02:05" with seconds. With hours off it reads
        // "62 dk", because minutes are not wrapped at 60.
        case SERVER->{var remote=c.method_1558();String base=remote!=null?remote.field_3761:"Tek oyunculu";String prefix=getConfig().getBool("showIcon",true)?"▣ ":"";if(!getConfig().getBool("showPlayTime",false))yield prefix+base;long seconds=(System.currentTimeMillis()-SESSION_START)/1000L;String stamp=getConfig().getBool("showHours",true)?String.format(Locale.ROOT,"%02d:%02d",seconds/3600L,(seconds%3600L)/60L):String.valueOf(seconds/60L)+" dk";if(getConfig().getBool("showSeconds",false))stamp+=":"+String.format(Locale.ROOT,"%02d",seconds%60L);yield prefix+base+"  "+stamp;}
        // Both light values are read at the player's block position.
        case LIGHT->{class_2338 p=c.field_1724.method_24515();yield"Işık: "+c.field_1687.method_8314(class_1944.field_9282,p)+" / "+c.field_1687.method_8314(class_1944.field_9284,p);}
        case HEALTH->"Can: "+Math.round(c.field_1724.method_6032())+" / "+Math.round(c.field_1724.method_6063());
        case HUNGER->"Açlık: "+c.field_1724.method_7344().method_7586()+" / 20";
        // Shows the path of the biome's registry key with underscores turned into spaces, and
        // "bilinmiyor" when the entry has no key.
        case BIOME->"Biyom: "+c.field_1687.method_23753(c.field_1724.method_24515()).method_40230().map(k->k.method_29177().method_12832()).orElse("bilinmiyor").replace('_',' ');
        // The off-hand shield wins over the main hand. max is at least 1 so the division cannot
        // fail, and 84 damage out of 336 gives 75%.
        case SHIELD->{class_1799 shield=c.field_1724.method_6079().method_31574(class_1802.field_8255)?c.field_1724.method_6079():c.field_1724.method_6047();if(!shield.method_31574(class_1802.field_8255))yield"Kalkan: --";int max=Math.max(1,shield.method_7936());yield"Kalkan: "+Math.round(100f*(max-shield.method_7919())/max)+"%";}
        // A non-finite distance means no recent hit, so the line is hidden unless renderNoHit is
        // on. Decimals are clamped to 0..3.
        case REACH->{double r=TargetDistanceTracker.current();if(!Double.isFinite(r))yield getConfig().getBool("renderNoHit",false)?"Mesafe: --":"";int d=Math.max(0,Math.min(3,getConfig().getInt("digits",1)));String value=String.format(Locale.ROOT,"%1$."+d+"f",r);yield switch(getConfig().getString("labelMode","prefix")){case"none"->value;case"suffix"->value+" blok";default->"Mesafe: "+value+" blok";};}
        // Searches a box grown by 24 around the player and takes the closest TNT by squared
        // distance. 50 fuse ticks read "2.5 sn".
        case TNT->{var list=c.field_1687.method_18467(class_1541.class,c.field_1724.method_5829().method_1014(24.0));if(list.isEmpty())yield"";var tnt=list.stream().min(Comparator.comparingDouble(e->e.method_5858(c.field_1724))).orElse(list.get(0));int decimals=Math.max(0,Math.min(2,getConfig().getInt("decimals",1)));yield"TNT: "+String.format(Locale.ROOT,"%1$."+decimals+"f sn",tnt.method_6969()/20.0);}
        case SATURATION->String.format(Locale.ROOT,"Doygunluk: %.1f",c.field_1724.method_7344().method_7589());
        // Only the chest slot is checked, and an empty line hides the element when nothing is
        // equipped.
        case ELYTRA->{var chest=c.field_1724.method_6118(class_1304.field_6174);if(!chest.method_31574(class_1802.field_8833))yield getConfig().getBool("hideWhenUnequipped",true)?"":"Elytra: --";int max=Math.max(1,chest.method_7936());yield"Elytra: %"+Math.round(100f*(max-chest.method_7919())/max);}
        // Takes the closest item within 12 and computes (6000 - field_6012) / 20 seconds, never
        // below 0. field_6012 = 800 gives 260 s, shown as "4:20".
        case ITEM_DESPAWN->{var list=c.field_1687.method_18467(class_1542.class,c.field_1724.method_5829().method_1014(12.0));if(list.isEmpty())yield"";int age=Math.max(0,(6000-list.stream().min(Comparator.comparingDouble(e->e.method_5858(c.field_1724))).orElse(list.get(0)).field_6012)/20);yield"Eşya: "+(age/60)+":"+String.format(Locale.ROOT,"%02d",age%60);}
    };}else if(c.field_1755 instanceof HudEditorScreen)line=switch(kind){case TOTEMS->"Totem: 2";case SERVER->"Sunucu: play.example.net";case LIGHT->"Işık: 15 / 12";case HEALTH->"Can: 20 / 20";case HUNGER->"Açlık: 20 / 20";case BIOME->"Biyom: Plains";case SHIELD->"Kalkan: 100%";case REACH->"Mesafe: 3.0 blok";case TNT->"TNT: 2.5 sn";case SATURATION->"Doygunluk: 5.0";case ELYTRA->"Elytra: %95";case ITEM_DESPAWN->"Eşya: 4:20";};else line="";
    // The width follows the current line plus 4 px of padding, with 90 as the fallback when the
    // font is not available.
    width=c.field_1772!=null?c.field_1772.method_1727(line)+4:90;}
    @Override public void render(class_332 c,float td){update();if(line.isEmpty())return;drawBackground(c,getWidth(),getHeight());drawString(c,line,2,1);}
    /**
     * The 42 px minimum keeps short or empty lines wide enough to grab in the editor.
     */
    @Override public int getWidth(){return Math.max(42,width);} @Override public int getHeight(){return 11;}
}
