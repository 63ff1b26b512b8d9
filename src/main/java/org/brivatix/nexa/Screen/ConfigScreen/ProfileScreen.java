/*
 * Shows the settings for one compatibility profile, picked by the id string, and edits fields of
 * the CompatibilityConfig singleton. Every profile gets an enable toggle, and a switch on the id
 * adds that profile's controls. Unlike the crosshair screen, each callback calls save straight
 * away. For the chat profile, the vanilla chat options taken from chatOptions() are edited
 * directly. The reset action copies the listed fields from a freshly constructed
 * CompatibilityConfig by reflection and then restores the chat options to fixed values.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import java.lang.reflect.Field;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_404;
import net.minecraft.class_437;
import net.minecraft.class_6599;
import net.minecraft.class_7172;

import org.brivatix.nexa.Config.CompatibilityConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;

@Environment(EnvType.CLIENT)
public final class ProfileScreen extends ModOptionsScreen {
    /**
     * Profile key that selects both the controls built in setupOptions and the field list used by
     * onResetDefaults; it cannot change after construction.
     */
    private final String id;

    public ProfileScreen(class_437 parent, String id, String title) {
        super(parent, title, "Profil ayarlarını oyun içinde düzenle.");
        this.id = id;
    }

    @Override
    protected void setupOptions() {
        CompatibilityConfig config = CompatibilityConfig.getInstance();
        // The enable toggle goes through config.enabled and config.setEnabled for every id. An id
        // that matches no case below gets only this toggle.
        addToggle("Etkin", config.enabled(id), value -> config.setEnabled(id, value));
        switch (id) {
            case "snaplook" -> {
                addToggle("Tuşa Basılı Tutarak Kullan", config.snaplookHold, value -> {
                    config.snaplookHold = value;
                    config.save();
                });
                addToggle("Birinci Kısayol: Önden Görünüm", config.snaplookFirstFront, value -> {
                    config.snaplookFirstFront = value;
                    config.save();
                });
                addToggle("İkinci Kısayol: Önden Görünüm", config.snaplookSecondFront, value -> {
                    config.snaplookSecondFront = value;
                    config.save();
                });
                // Opens class_6599 with this screen as its parent and the client's field_1690, so
                // leaving it returns here.
                addAction("Hızlı Bakış Tuşlarını Ata", () -> field_22787.method_1507(new class_6599(this, field_22787.field_1690)));
            }
            case "color_saturation" -> {
                addSlider("Doygunluk", "Doygunluk: %.2f", -1.0, 2.0, config.saturation, value -> {
                    config.saturation = value.floatValue();
                    config.save();
                });
                addSlider("Parlaklık", "Parlaklık: %.2f", -1.0, 1.0, config.brightness, value -> {
                    config.brightness = value.floatValue();
                    config.save();
                });
                addSlider("Kontrast", "Kontrast: %.2f", -1.0, 2.0, config.contrast, value -> {
                    config.contrast = value.floatValue();
                    config.save();
                });
                addSlider("Ton", "Renk tonu: %.1f°", -180.0, 180.0, config.hue, value -> {
                    config.hue = value.floatValue();
                    config.save();
                });
            }
            case "nametags" -> {
                addToggle("Yalnızca Oyuncular", config.playersOnly, value -> {
                    config.playersOnly = value;
                    config.save();
                });
                addToggle("Ping Değerini Göster", config.includePing, value -> {
                    config.includePing = value;
                    config.save();
                });
                addToggle("Hasarda Etiketi Renklendir", config.hurtNametag, value -> {
                    config.hurtNametag = value;
                    config.save();
                });
                addSlider("Boyut", "Etiket boyutu: %.2fx", 0.5, 2.0, config.nameSize, value -> {
                    config.nameSize = value.floatValue();
                    config.save();
                });
            }
            case "tablist" -> {
                addToggle("Ping’i Sayıyla Göster", config.numericPing, value -> {
                    config.numericPing = value;
                    config.save();
                });
                addToggle("Sabit Ping Rengi", config.staticPingColor, value -> {
                    config.staticPingColor = value;
                    config.save();
                });
            }
            case "tooltips" -> {
                addToggle("Eşya Dayanıklılığı", config.durability, value -> {
                    config.durability = value;
                    config.save();
                });
                addToggle("Büyü Seviyesi Renkleri", config.enchantColors, value -> {
                    config.enchantColors = value;
                    config.save();
                });
                addToggle("Yiyecek Değerleri", config.foodValues, value -> {
                    config.foodValues = value;
                    config.save();
                });
            }
            case "custom_chat" -> {
                addToggle("Mesajlarda Saat Göster", config.timestamps, value -> {
                    config.timestamps = value;
                    config.save();
                });
                addToggle("Arama ve Kopyalama Menüsü", config.chatSearch, value -> {
                    config.chatSearch = value;
                    config.save();
                });
                addToggle("Tekrarlanan Mesajları Birleştir", config.chatStack, value -> {
                    config.chatStack = value;
                    config.save();
                });
                addToggle("Sadece Ardışık Tekrarlar", config.chatConsecutive, value -> {
                    config.chatConsecutive = value;
                    config.save();
                });
                addToggle("Bahsetmeleri Vurgula", config.chatMentions, value -> {
                    config.chatMentions = value;
                    config.save();
                });
                // The history limit slider runs from 100 to 5000 and is stored with intValue,
                // which drops the fraction.
                addSlider("Geçmiş Sınırı", "Geçmiş: %d mesaj", 100, 5000, config.chatHistoryLimit, value -> {
                    config.chatHistoryLimit = value.intValue();
                    config.save();
                });
                addAction("Sohbet Filtresini Düzenle", () -> field_22787.method_1507(new org.brivatix.nexa.Screen.ChatFilterScreen(this)));
                String[] labels = {
                        "Yazı Ölçeği", "Sohbet Genişliği", "Açık Sohbet Yüksekliği",
                        "Kapalı Sohbet Yüksekliği", "Yazı Saydamlığı", "Arka Plan Saydamlığı",
                        "Satır Aralığı"
                };
                int index = 0;
                // Labels are matched to chat options by iteration order. The array has seven
                // entries, so an eighth value would throw ArrayIndexOutOfBoundsException, and a
                // reordered collection would put the wrong label on a slider.
                for (class_7172<?> chatOption : CompatibilityConfig.chatOptions().values()) {
                    final String label = labels[index++];
                    //noinspection unchecked
                    addSlider(label, label + ": %.2f", 0.0, 1.0, ((class_7172<Double>) chatOption).method_41753(), value -> {
                        //noinspection unchecked
                        ((class_7172<Double>) chatOption).method_41748(value);
                        // After every slider change, the client calls in these two lines run, the
                        // same ones onResetDefaults makes after restoring chat defaults; these
                        // options are not saved through config.save.
                        field_22787.field_1690.method_1640();
                        field_22787.field_1705.method_1743().method_1817();
                    });
                }
                addAction("Normal Minecraft Sohbet Ayarları", () -> field_22787.method_1507(new class_404(this, field_22787.field_1690)));
            }
            // The camera profile has only one control, so this case uses an expression arrow
            // rather than a block.
            case "camera" -> addSlider("Mesafe", "Üçüncü şahıs: %.1f blok", 1.0, 12.0, config.cameraDistance, value -> {
                config.cameraDistance = value.floatValue();
                config.save();
            });
            case "view_model" -> {
                addToggle("El Konumunu Değiştir", config.handPosition, value -> {
                    config.handPosition = value;
                    config.save();
                });
                addToggle("El Dönüşünü Değiştir", config.handRotation, value -> {
                    config.handRotation = value;
                    config.save();
                });
                addToggle("El Ölçeğini Değiştir", config.handScale, value -> {
                    config.handScale = value;
                    config.save();
                });
                addSlider("X", "Yatay konum: %.2f", -2.0, 2.0, config.handX, value -> {
                    config.handX = value.floatValue();
                    config.save();
                });
                addSlider("Y", "Dikey konum: %.2f", -2.0, 2.0, config.handY, value -> {
                    config.handY = value.floatValue();
                    config.save();
                });
                addSlider("Z", "Derinlik: %.2f", -2.0, 2.0, config.handZ, value -> {
                    config.handZ = value.floatValue();
                    config.save();
                });
                addSlider("Ölçek X", "Genişlik: %.2f", 0.1, 3.0, config.scaleX, value -> {
                    config.scaleX = value.floatValue();
                    config.save();
                });
                addSlider("Ölçek Y", "Yükseklik: %.2f", 0.1, 3.0, config.scaleY, value -> {
                    config.scaleY = value.floatValue();
                    config.save();
                });
                addSlider("Ölçek Z", "Derinlik ölçeği: %.2f", 0.1, 3.0, config.scaleZ, value -> {
                    config.scaleZ = value.floatValue();
                    config.save();
                });
                addSlider("Dönüş X", "X dönüş: %.0f°", -180.0, 180.0, config.rotationX, value -> {
                    config.rotationX = value.floatValue();
                    config.save();
                });
                addSlider("Dönüş Y", "Y dönüş: %.0f°", -180.0, 180.0, config.rotationY, value -> {
                    config.rotationY = value.floatValue();
                    config.save();
                });
                addSlider("Dönüş Z", "Z dönüş: %.0f°", -180.0, 180.0, config.rotationZ, value -> {
                    config.rotationZ = value.floatValue();
                    config.save();
                });
            }
        }
    }

    @Override
    protected void onResetDefaults() {
        CompatibilityConfig config = CompatibilityConfig.getInstance();
        // A new instance supplies the default values, so the defaults come from the field
        // initialisers and constructor rather than a stored copy.
        CompatibilityConfig defaults = new CompatibilityConfig();
        // Each list names the public fields that one profile resets. Some fields have no control
        // on this screen, such as hurtColor, pingColor and chatFilter. The enable flag appears in
        // no list, so a reset leaves the profile's on/off state alone.
        String[] fields = switch (id) {
            case "snaplook" -> new String[]{"snaplookHold", "snaplookFirstFront", "snaplookSecondFront"};
            case "color_saturation" -> new String[]{"saturation", "brightness", "contrast", "hue"};
            case "nametags" -> new String[]{"playersOnly", "includePing", "hurtNametag", "nameSize", "hurtColor"};
            case "tablist" -> new String[]{"numericPing", "staticPingColor", "pingColor"};
            case "tooltips" -> new String[]{"durability", "enchantColors", "foodValues"};
            case "camera" -> new String[]{"cameraDistance"};
            case "view_model" -> new String[]{
                    "handPosition", "handRotation", "handScale", "handX", "handY", "handZ",
                    "scaleX", "scaleY", "scaleZ", "rotationX", "rotationY", "rotationZ"
            };
            // The default branch supplies the chat fields, so it runs for custom_chat and for any
            // id without its own case.
            default -> new String[]{
                    "timestamps", "chatSearch", "chatStack", "chatConsecutive", "chatMentions",
                    "chatHistoryLimit", "chatFilter"
            };
        };
        for (String field : fields) {
            try {
                // getField finds only public fields. A name that is missing or cannot be accessed
                // throws, the catch below swallows it, and that one field is skipped while the
                // rest are still copied.
                Field target = CompatibilityConfig.class.getField(field);
                // The field's value is read from the fresh instance and written into the live
                // singleton, which changes it in place for every other reader.
                target.set(config, target.get(defaults));
            } catch (Exception ignored) {
            }
        }
        if (id.equals("custom_chat")) {
            // The seven values line up by position with the chat options' iteration order, the
            // same order the slider labels use in setupOptions.
            double[] defaultValues = {1.0, 1.0, 1.0, 0.44366197183098594, 1.0, 0.5, 0.0};
            int index = 0;
            for (class_7172<?> chatOption : CompatibilityConfig.chatOptions().values()) {
                //noinspection unchecked
                ((class_7172<Double>) chatOption).method_41748(defaultValues[index++]);
            }
            // These two calls follow the option writes, matching what each chat slider does after
            // a single change.
            field_22787.field_1690.method_1640();
            field_22787.field_1705.method_1743().method_1817();
        }
        // A single save at the end writes every field reset above, whichever profile was selected.
        config.save();
    }
}
