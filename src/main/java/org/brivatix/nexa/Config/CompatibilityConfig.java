/*
 * Holds a flat set of settings for colour adjustment, name tags, tab list, tooltips, chat,
 * snaplook, camera and hand transforms, stored as JSON in nexa-compatibility.json in Fabric's
 * config directory. getInstance parses it once; any failure silently leaves the declared defaults
 * and writes nothing. enabled and setEnabled map eight snake_case keys onto the master switches,
 * and setEnabled saves on every call. chatOptions gathers the game's chat option objects by name.
 */
package org.brivatix.nexa.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_7172;

@Environment(EnvType.CLIENT) public final class CompatibilityConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static Path file(){return FabricLoader.getInstance().getConfigDir().resolve("nexa-compatibility.json");}
    private static CompatibilityConfig instance;
    /**
     * Colour ints carry an alpha byte, so 0xFFFF0000 is fully opaque with red set; scale fields
     * default to 1 and offsets or rotations to 0.
     */
    public boolean colorSaturation=false;public float saturation=0,brightness=0,contrast=0,hue=0,nameSize=1;public boolean nametags=false,playersOnly=true,includePing=false,hurtNametag=false,nameShadow=false,tablist=false,numericPing=true,staticPingColor=false,tooltips=false,durability=true,enchantColors=false;public int hurtColor=0xFFFF0000,pingColor=0xFFFFFFFF;public boolean foodValues=true,customChat=false,timestamps=false,chatSearch=true,chatStack=false,chatConsecutive=true,chatMentions=false;public int chatHistoryLimit=500;public String chatFilter="";public boolean snaplook=false,snaplookHold=true,snaplookFirstFront=false,snaplookSecondFront=true,camera=false,viewModel=false,handPosition=false,handRotation=false,handScale=false;public float cameraDistance=4,handX=0,handY=0,handZ=0,rotationX=0,rotationY=0,rotationZ=0,scaleX=1,scaleY=1,scaleZ=1;
    /**
     * A missing file throws inside readString and is ignored, so the defaults below apply.
     */
    public static CompatibilityConfig getInstance(){if(instance==null){try{instance=GSON.fromJson(Files.readString(file()),CompatibilityConfig.class);}catch(Exception ignored){}if(instance==null)instance=new CompatibilityConfig();}return instance;}
    /**
     * Returns an empty map when the options object is still null; otherwise the LinkedHashMap
     * keeps the seven keys in insertion order.
     */
    public static Map<String, class_7172<Double>> chatOptions(){class_315 options=class_310.method_1551().field_1690;LinkedHashMap<String,class_7172<Double>> m=new LinkedHashMap<>();if(options==null)return m;m.put("chatScale",options.method_42554());m.put("chatWidth",options.method_42556());m.put("chatHeightFocused",options.method_41803());m.put("chatHeightUnfocused",options.method_41801());m.put("chatOpacity",options.method_42542());m.put("textBackgroundOpacity",options.method_42550());m.put("chatLineSpacing",options.method_42546());return m;}
    public void save(){try{Files.createDirectories(file().getParent());Files.writeString(file(),GSON.toJson(this));}catch(Exception e){System.err.println("[Nexa] Ek mod ayarları kaydedilemedi");}}
    /**
     * Any key outside the eight listed returns false.
     */
    public boolean enabled(String key){return switch(key){case"color_saturation"->colorSaturation;case"nametags"->nametags;case"tablist"->tablist;case"tooltips"->tooltips;case"snaplook"->snaplook;case"custom_chat"->customChat;case"camera"->camera;case"view_model"->viewModel;default->false;};}
    /**
     * An unknown key changes nothing but still triggers save, so each call writes the file.
     */
    public void setEnabled(String key,boolean value){switch(key){case"color_saturation"->colorSaturation=value;case"nametags"->nametags=value;case"tablist"->tablist=value;case"tooltips"->tooltips=value;case"snaplook"->snaplook=value;case"custom_chat"->customChat=value;case"camera"->camera=value;case"view_model"->viewModel=value;default->{}}save();}
}
