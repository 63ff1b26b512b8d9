/*
 * Draws the player's armor as ten slots of two points each, up to 20 points. Each point is
 * coloured by the material of the armor piece it comes from, with optional overlays for
 * protection, low durability, mending and thorns. describe() builds an immutable ArmorSummary,
 * which render() caches and rebuilds only when the player, tick, config extras or armor value
 * change. With no player and the HUD editor open, it previews four fixed item stacks at 16 armor.
 * The static helpers take the config as a parameter, so they can be called without an instance.
 */
package org.brivatix.nexa.HudManager.Huds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1738;
import net.minecraft.class_1740;
import net.minecraft.class_1741;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.HudManager.PresetManager.HudConfig;
import org.brivatix.nexa.Screen.HudEditorScreen;
import org.brivatix.nexa.Screen.ConfigScreen.ArmorHudScreen;

@Environment(EnvType.CLIENT)
public class ArmorBarHud extends HudElement {
    @Environment(EnvType.CLIENT)
    public record ArmorPoint(int baseColor, int protectionColor, boolean low, boolean mending, boolean thorns) {}
    @Environment(EnvType.CLIENT)
    public record ArmorSummary(int armor, List<ArmorPoint> points, int minimumDurability){}
    private static final ArmorPoint PLAIN=new ArmorPoint(-1973019,0,false,false,false);
    /**
     * Cache keys for the summary below: player identity, tick, hash of the config extras and armor
     * value. A change in any of them forces a rebuild.
     */
    private Object cachedPlayer;private int cachedTick=Integer.MIN_VALUE,cachedConfig,cachedArmor;
    private ArmorSummary cached;
    public ArmorBarHud(){id="armor_bar";name="Zırh Barı";description="Zırh puanlarını, malzemeleri, koruma büyülerini ve dayanıklılık uyarılarını gösterir.";icon=new class_2960("nexa","textures/gui/modcard/armor_icon.png");x=10;y=210;}
    private boolean shouldShowNumber(){return getConfig().getBool("showNumber",true);}
    /**
     * The extra 19 px of width leaves room for the number that render draws at x=103.
     */
    @Override public int getWidth(){return shouldShowNumber()?122:103;}@Override public int getHeight(){return 12;}
    @Override public class_437 getSettingsScreen(class_437 parent){return new ArmorHudScreen(parent,this);}

    /**
     * Accepts a Number or a numeric String from the extras map and falls back to 0.2 when it is
     * missing, unparsable or non-finite. The result is then clamped to 0.05..1, so "0.01" gives
     * 0.05 and 3 gives 1.
     */
    public static double lowThreshold(HudConfig config){
        Object configured=config.extra==null?null:config.extra.get("armorLowPercent");
        double value=.2;
        if(configured instanceof Number n)value=n.doubleValue();
        else if(configured instanceof String s){try{value=Double.parseDouble(s);}catch(NumberFormatException ignored){}}
        if(!Double.isFinite(value))value=.2;
        return Math.max(.05,Math.min(1,value));
    }

    /**
     * Returns the plain colour when material colouring is off, the item is not a class_1738, or
     * the material is not in the list. Otherwise it reads a per-material config colour and ORs in
     * 0xff000000 to force full alpha, so 0x00123456 becomes 0xff123456.
     */
    public static int materialColor(class_1799 stack,HudConfig config){
        if(!config.getBool("materialColor",false)||!(stack.method_7909() instanceof class_1738 armor))return PLAIN.baseColor();
        class_1741 material=armor.method_7686();String key;int fallback;
        if(material==class_1740.field_7897){key="leatherColor";fallback=-5736373;}
        else if(material==class_1740.field_7895){key="goldColor";fallback=-734638;}
        else if(material==class_1740.field_7889){key="diamondColor";fallback=-10233132;}
        else if(material==class_1740.field_21977){key="netheriteColor";fallback=-7439196;}
        else if(material==class_1740.field_7887){key="chainColor";fallback=-6444619;}
        else if(material==class_1740.field_7890){key="turtleColor";fallback=-8145302;}
        else if(material==class_1740.field_7892){key="ironColor";fallback=-3353896;}
        else return PLAIN.baseColor();
        return config.getInt(key,fallback)|0xff000000;
    }

    /**
     * Picks the colour of the highest-level enchantment among the four listed, each with its own
     * config key and fallback. The test is strictly greater, so a tie keeps the earlier entry:
     * fire protection 4 beats protection 3, but protection 2 beats fire protection 2. Returning 0
     * means no enchantment was found or the option is off, and render treats 0 as "no overlay".
     */
    public static int protectionColor(Map<class_1887,Integer> enchantments,HudConfig config){
        if(!config.getBool("protectionGlint",false))return 0;
        class_1887[] prot={class_1893.field_9111,class_1893.field_9095,class_1893.field_9107,class_1893.field_9096};
        String[] keys={"allProtectionColor","fireProtectionColor","blastProtectionColor","projectileProtectionColor"};
        int[] fallbacks={-1199125015,-1192254865,-1193227929,-1195600156};
        int best=0,color=0;
        for(int i=0;i<prot.length;i++){int v=enchantments.getOrDefault(prot[i],0);if(v>best){best=v;color=config.getInt(keys[i],fallbacks[i]);}}
        return color;
    }

    /**
     * Clamps the armor value to 0..20. minDurability starts at 100, so a player with no armor
     * reports 100. Durability is (max - damage) / max, floored at zero, and counts as full for
     * items whose method_7963 is false or whose max damage is 0.
     */
    public static ArmorSummary describe(Iterable<class_1799> armor,int configuredArmor,HudConfig config){
        int armorPoints=Math.max(0,Math.min(20,configuredArmor));int minDurability=100;List<ArmorPoint> points=new ArrayList<>(20);
        for(class_1799 stack:armor){
            if(stack.method_7960()||!(stack.method_7909() instanceof class_1738 item))continue;
            double durability=stack.method_7963()&&stack.method_7936()>0?(double)Math.max(0,stack.method_7936()-stack.method_7919())/stack.method_7936():1;
            minDurability=Math.min(minDurability,(int)Math.floor(durability*100));
            // The low flag compares the durability fraction with lowThreshold, e.g. 30/200 = 0.15
            // <= 0.2 is low.
            boolean low=config.getBool("showArmorLow",false)&&durability<=lowThreshold(config);
            Map<class_1887,Integer> enchantments=class_1890.method_8222(stack);
            ArmorPoint point=new ArmorPoint(materialColor(stack,config),protectionColor(enchantments,config),low,config.getBool("showMending",false)&&enchantments.getOrDefault(class_1893.field_9101,0)>0,config.getBool("showThorns",false)&&enchantments.getOrDefault(class_1893.field_9097,0)>0);
            // Each piece adds as many copies of its point as item.method_7687() returns, in
            // iteration order, and stops at the total. With an armor value of 7 and pieces worth 3
            // and 8, that gives 3 points from the first piece and 4 from the second.
            for(int i=0;i<item.method_7687()&&points.size()<armorPoints;i++)points.add(point);
        }
        while(points.size()<armorPoints)points.add(PLAIN);
        return new ArmorSummary(armorPoints,List.copyOf(points),minDurability);
    }

    /**
     * Low points use the low colour at every tick when blinking is off. With blinking on, they use
     * it only for ticks 0-9 of each 20, so tick 25 shows the low colour and tick 35 the base
     * colour. floorMod keeps negative ticks in range.
     */
    public static int pointColor(ArmorPoint point,HudConfig config,long tick){
        if(point.low()&&(!config.getBool("blinkArmorLow",true)||Math.floorMod(tick,20)<10))return config.getInt("armorLowColor",0xfff07171)|0xff000000;
        return point.baseColor();
    }

    @Override public void render(class_332 context,float tickDelta){
        // Nothing is drawn unless there is a player or the HUD editor is open. For the preview,
        // the armor value is 16 and the tick is 0.
        class_310 client=class_310.method_1551();if(client.field_1724==null&&!(client.field_1755 instanceof HudEditorScreen))return;HudConfig config=getConfig();int configuredArmor=client.field_1724!=null?client.field_1724.method_6096():16;int tick=client.field_1724!=null?client.field_1724.field_6012:0;int hash=config.extra==null?0:config.extra.hashCode();
        // The tick is part of the key, so while playing the summary is rebuilt at most once per
        // player tick, however many frames are drawn.
        if(cached==null||cachedPlayer!=client.field_1724||cachedTick!=tick||cachedConfig!=hash||cachedArmor!=configuredArmor){cached=describe(client.field_1724!=null?client.field_1724.method_5661():List.of(new class_1799(class_1802.field_8285),new class_1799(class_1802.field_8348),new class_1799(class_1802.field_8058),new class_1799(class_1802.field_8805)),configuredArmor,config);cachedPlayer=client.field_1724;cachedTick=tick;cachedConfig=hash;cachedArmor=configuredArmor;}
        int armor=cached.armor();drawBackground(context,getWidth(),getHeight());
        // Slot g holds points 2g and 2g+1, and half = armor - 2g clamped to 0..2. With armor 7,
        // slots 0-2 are full, slot 3 is half and slots 4-9 are empty. A lone plain point in a half
        // slot gets a different colour. The protection overlay covers the top rows, mending the
        // row under the slot and thorns the centre column.
        for(int group=0;group<10;group++){int half=Math.max(0,Math.min(2,armor-group*2));int x=group*10;context.method_25294(x,1,x+8,10,-13617606);for(int j=0;j<half;j++){ArmorPoint p=cached.points().get(group*2+j);int px=x+1+j*3;int c=pointColor(p,config,tick);if(half==1&&c==PLAIN.baseColor())c=-6380378;context.method_25294(px,2,px+3,9,c);if(p.protectionColor()!=0)context.method_25294(px,2,px+3,4,p.protectionColor());if(p.mending())context.method_25294(px,10,px+3,11,config.getInt("mendingColor",-7347526));if(p.thorns())context.method_25294(px+1,5,px+2,8,config.getInt("thornsColor",-1987618));}}
        if(shouldShowNumber())drawString(context,String.valueOf(armor),103,2);
    }
}
