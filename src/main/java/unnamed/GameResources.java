/*
 * Holds the game's shared static state and loads its packed data from bundled resources.
 * loadAssets must run before the other loaders. It fills imageBuffer from one resource, from which
 * loadPackedImage cuts images by offset and length. It also reads the map table, whose six-byte
 * records loadLevel uses to find, size and read one level into levelData. resetGame puts the
 * player and story fields back to new-game values, and releaseLevel with collectMemory let callers
 * drop level data and ask for memory back.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class GameResources {

    /**
     * Its length, 7950, equals the end of the last sizeTable entry (7755 + 195), so the packed
     * images fill it exactly.
     */
    private static final byte[] imageBuffer = new byte[7950];          // 图片数据缓冲区
    public static byte[] levelData;                                      // 关卡地图数据
    private static byte[] mapTable;                                       // 地图元数据表
    public static int levelWidth;

    public static int levelHeight;
    /**
     * Each row is {offset, length} into imageBuffer, and each offset is the previous offset plus
     * its length: 0 + 1139 = 1139, 1139 + 321 = 1460, and so on up to 7755.
     */
    private static int[][] sizeTable = {
        new int[]{0, 1139},
        new int[]{1139, 321},
        new int[]{1460, 283},
        new int[]{1743, 191},
        new int[]{1934, 757},
        new int[]{2691, 2272},
        new int[]{4963, 1399},
        new int[]{6362, 845},
        new int[]{7207, 548},
        new int[]{7755, 195}
    };
    /**
     * Stays 0 until loadTable reads the header, and loadTable reads the header only while this is
     * still 0.
     */
    public static int mapCount;               // 地图数量
    /**
     * Second header byte of the table resource; it multiplies the cell count when a level buffer
     * is sized, and stays 1 until the header is read.
     */
    public static int bytesPerCell = 1;                                   // 每格数据字节数

    public static int playerTileY;
    public static int playerTileX;
    public static int playerLevelY;
    public static int playerLevelX;
    public static int currentLevel;
    public static int heldDirection;
    public static boolean overlayShowing;
    public static boolean messageShowing;
    public static boolean choiceShowing;
    public static int storyStage;
    public static boolean stageChanged;
    public static int clueCount;
    public static boolean travelMapShowing = false;
    public static boolean experimentShowing = false;


    public static int placesOpen = 1;
    public static boolean inGame;
    public static boolean entryTriggered;
    public static int screenWidth = 128;
    public static int screenHeight = 128;
    public static boolean loopRunning = true;


    public static int frameCounter = 0;

    /**
     * 重置游戏状态（新游戏开始时调用）
     */
    public static void resetGame() {
        // Puts the player on tile (3, 3) at level position (3, 3) of level 0, with one place open,
        // no clues and story stage 0, and clears the message, choice, overlay and travel-map
        // flags; inGame is not touched here, so callers set it themselves.
        placesOpen = 1;
        stageChanged = false;
        choiceShowing = false;
        entryTriggered = false;
        messageShowing = false;
        overlayShowing = false;
        heldDirection = 0;
        playerLevelY = 3;
        playerLevelX = 3;
        currentLevel = 0;
        clueCount = 0;
        storyStage = 0;
        playerTileX = 3;
        playerTileY = 3;
        travelMapShowing = false;
    }

    /**
     * 从资源文件加载图片
     *
     * @param path 图片路径
     * @return 图片对象，失败返回null
     */
    public static Image loadImage(String path) {
        Image img = null;
        try {
            // On an IOException the trace is printed and null is returned, so callers must cope
            // with a null image.
            img = Image.createImage(path);
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return img;
    }

    /**
     * Returns null for any index outside 0..9; for a valid one it decodes the bytes at that row's
     * offset and length in imageBuffer, which holds image data only after loadAssets has run.
     */
    public static Image loadPackedImage(int idx) {
        Image img = null;
        if (idx > -1 & idx < sizeTable.length) {
            // 使用预定义的偏移和长度从缓冲区创建图片
            img = Image.createImage(imageBuffer, sizeTable[idx][0], sizeTable[idx][1]);
        }
        return img;
    }

    /**
     * Opens the resource afresh on each call, so offset counts from the start of the file; len
     * bytes go into buf from index 0, so buf must be at least len long.
     */
    private void readResource(String path, int offset, int len, byte[] buf) {
        InputStream is = null;
        try {
            is = this.getClass().getResourceAsStream(path);     // 获取资源流
            DataInputStream in = new DataInputStream(is);
            // skipBytes and readFully go on while the stream hands over fewer bytes than asked;
            // IOExceptions, a stream that ends early among them, are swallowed, so the buffer can
            // be left partly filled.
            if (offset != 0) {                                 // 跳转到指定偏移
                in.skipBytes(offset);
            }
            in.readFully(buf, 0, len);                 // 读取指定长度数据
        } catch (IOException ioException) {
        } finally {
            if (is != null) {                                  // 确保关闭流
                try {
                    is.close();
                } catch (IOException ioException) {
                }
            }
        }
    }

    /**
     * Must run before loadPackedImage and loadLevel: the first needs imageBuffer filled and the
     * second needs mapTable.
     */
    public final void loadAssets() {
        // 第一阶段：加载图片数据（0到imageBuffer.length）
        this.readResource("/res/m.f", 0, imageBuffer.length, imageBuffer);

        // 第二阶段：加载地图元数据表
        this.loadTable("/res/m.tgm");
    }

    /**
     * Maps a signed byte to 0..255, so -1 becomes 255 and 127 stays 127.
     */
    private static int unsignedByte(byte b) {
        return b >= 0 ? b : b + 256;                          // 处理Java中无无符号类型
    }

    /**
     * 将4个字节组合成32位整数
     *
     * @param b3 最高字节
     * @param b2 次高字节
     * @param b1 次低字节
     * @param b0 最低字节
     * @return 32位整数值
     */
    private int bytesToInt(byte b3, byte b2, byte b1, byte b0) {
        // 使用移位组合字节
        return (unsignedByte(b3) << 24) + (unsignedByte(b2) << 16) + (unsignedByte(b1) << 8) + unsignedByte(b0);
    }

    /**
     * 释放关卡数据内存
     */
    public static void releaseLevel() {
        // Dropping the reference held here lets the array be collected; loadLevel allocates a new
        // one on each call.
        levelData = null;                                  // 清除地图数据
    }

    /**
     * Sets levelWidth and levelHeight and reads one level into a fresh levelData; mapTable must
     * already hold the records, so loadAssets has to have run.
     */
    public final void loadLevel(int levelId) {
        // 地图ID重映射
        switch (levelId) {
            // Requested ids are remapped before lookup: 1 and 2 swap, 4 and 5 swap, and 7, 8, 9,
            // 10 move on to 8, 9, 10, 7; any other id is used as it is.
            case 1:
                levelId = 2;
                break;
            case 2:
                levelId = 1;
                break;
            case 4:
                levelId = 5;
                break;
            case 5:
                levelId = 4;
                break;
            case 7:
                levelId = 8;
                break;
            case 8:
                levelId = 9;
                break;
            case 9:
                levelId = 10;
                break;
            case 10:
                levelId = 7;
                break;
        }

        // 从元数据表中读取该关卡数据在文件中的偏移
        int dataOffset = bytesToInt(mapTable[levelId * 6 + 3],
                mapTable[levelId * 6 + 2],
                mapTable[levelId * 6 + 1],
                mapTable[levelId * 6]);

        // 读取地图宽度和高度
        levelWidth = unsignedByte(mapTable[levelId * 6 + 5]);
        // Each record is six bytes: bytes 0 to 3 hold the data offset with the low byte first,
        // byte 4 the height and byte 5 the width, so for id 3 the record spans mapTable[18..23].
        levelHeight = unsignedByte(mapTable[levelId * 6 + 4]);

        // 创建数据缓冲区
        levelData = new byte[levelWidth * levelHeight * bytesPerCell];

        // 读取地图数据到缓冲区
        this.readResource("/res/m.tgm", dataOffset,
                levelWidth * levelHeight * bytesPerCell, levelData);
    }

    /**
     * Reads the two header bytes, then mapCount six-byte records into mapTable; with a map count
     * of 3 the table is 18 bytes long.
     */
    private void loadTable(String path) {
        InputStream is = null;
        try {
            is = this.getClass().getResourceAsStream(path);    // 打开表文件
            // The header is read only while mapCount is 0, so later calls reuse the earlier
            // counts; however, those calls still start reading records at the head of the stream.
            if (mapCount == 0) {                             // 首次加载时读取文件头
                mapCount = is.read();                 // 读取地图数量
                bytesPerCell = is.read();           // 读取每格数据字节数
            }
            mapTable = new byte[mapCount * 6];              // 创建元数据缓冲区
            // readFully needs every byte; if the stream ends first, the IOException is swallowed
            // and the rest of mapTable keeps its freshly allocated contents.
            new DataInputStream(is).readFully(mapTable, 0, mapCount * 6);    // 读取全部元数据
        } catch (IOException ioException) {
        } finally {
            if (is != null) {                                  // 确保关闭流
                try {
                    is.close();
                } catch (IOException ioException) {
                }
            }
        }
    }

    /**
     * Asks the VM for a collection, then pauses the calling thread for 200 ms; an interruption
     * during the pause is ignored.
     */
    public static void collectMemory() {
        System.gc();
        try {
            Thread.sleep(200);
        } catch (Exception exception) {
        }
    }
}
