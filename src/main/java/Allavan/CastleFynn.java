/*
 * Swing editor window that decodes the text banks of a game ROM file into editable strings, then
 * encodes them back into message bytes and pointer tables. A 256-entry character table loaded by
 * readTable drives both directions. readData follows a bank's two-byte pointer table, scans each
 * message up to its 0x00 terminator, turns the bytes into text with convertFromTable, and swaps
 * raw name codes for bracketed names. convertMsgToBytes reverses this, and the two compile
 * handlers write the bytes and recomputed pointers into the file. The decoded messages in
 * msgSuperArray are shared by the editor, preview, import, export and compile, while the two combo
 * boxes choose the bank and the table. Settings persist in a config file in the Resources folder.
 */
package Allavan;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;

public class CastleFynn extends javax.swing.JFrame 
{
    /**
     * Shared chooser, so the folder set after one Open ROM is where the next open dialog starts.
     */
    final JFileChooser fileChoose = new JFileChooser();
    final int TABLE_SIZE = 256;
    /**
     * One decoded string per byte value: entry n is the text for byte n. convertFromTable indexes
     * it to decode, and convertMsgToBytes searches it to encode, so every entry must be non-null
     * once a table is loaded.
     */
    String table [] = new String [TABLE_SIZE];
    /**
     * Fonts the two text areas had when checkConfig ran; readTable puts defaultFont back on the
     * editor for every table except the Japanese one.
     */
    Font defaultFont, defaultPreviewFont;
    
    /**
     * Folder, relative to the working directory, holding the config file, the table files and the
     * exported bank text files.
     */
    final String DIRECTORY = "Resources";
    final String FILE_NAME = "config.ini";
    /**
     * Bank text files for Export Bank and Import Bank, listed in the same order as the bank combo
     * items and the switch cases that pick them.
     */
    final String IMPORT_BANK1 = "data_bank1.txt";
    final String IMPORT_BANK2 = "data_bank2.txt";
    final String IMPORT_BANK3 = "data_bank3.txt";
    final String IMPORT_BTL = "data_btl.txt";
    final String IMPORT_MISC1 = "data_misc1.txt";
    final String IMPORT_MISC2 = "data_misc2.txt";
    final String IMPORT_ENEMY = "data_enemy.txt";
    final String IMPORT_ATTACK = "data_attack.txt";
    /**
     * Path of the last opened ROM, taken from the first config line and rewritten there whenever a
     * ROM is opened.
     */
    String lastLoaded="";
    
    /**
     * Default byte space of each bank. checkConfig replaces these with the config values, readData
     * shows the selected one in the Bank Space field, and readData also uses it as the longest
     * scan for a single message.
     */
    int BANK1_SIZE = 0x3DE2;
    int BANK2_SIZE = 0x213B;
    int BANK3_SIZE = 0x1012;
    int BTL_SIZE = 0x382;
    int MISC1_SIZE = 0x6F9;
    int MISC2_SIZE = 0xC5F;
    int ENEMY_SIZE = 0x376;
    int ATTACK_SIZE = 0x14B;
    
    /**
     * These are file offsets of each bank's pointer table.
     */
    final int BANK1_TBL_OFFSET = 0x18010;
    final int BANK2_TBL_OFFSET = 0x28010;
    final int BANK3_TBL_OFFSET = 0x37F10;
    final int BTL_TBL_OFFSET = 0x172A5;
    final int MISC1_TBL_OFFSET = 0x28212;
    final int MISC2_TBL_OFFSET = 0x28410;
    final int ENEMY_TBL_OFFSET = 0x16C54;
    final int ATTACK_TBL_OFFSET = 0x170CB;
    
    /**
     * Number of pointer-table entries, and so of messages, in each bank; a table of n entries
     * spans 2n bytes. None may exceed 256, the length of msgSuperArray and hexOffsets.
     */
    final int BANK1_MAX = 256;
    final int BANK2_MAX = 255;
    final int BANK3_MAX = 81;
    final int BTL_MSG_MAX = 116;
    final int MISC1_MAX = 255;
    final int MISC2_MAX = 78;
    final int ENEMY_MAX = 128;
    final int ATTACK_MAX = 70;
    
    /**
     * ROM file being edited; set by Open ROM or from lastLoaded, then read by readData and written
     * by both compile handlers.
     */
    File fileGame;
    ViewTable viewTableBox = new ViewTable();
    /**
     * Decoded text of each message in the current bank, by message index. readData clears and
     * refills it whenever a bank or ROM is loaded, so edits held here but not compiled are lost
     * then.
     */
    String msgSuperArray [] = new String [256];
    /**
     * File offset of each message as lowercase hex without a 0x prefix, filled by readData; it is
     * the form the offset fields show and the compile handlers parse.
     */
    String hexOffsets [] = new String [256];
    
    final int NAME_AMOUNT = 120;
    /**
     * Pairs of raw code text and display text. Rows 0–29 and 57–66 are names swapped in and out of
     * the editor text, rows 30–56 are sequences used only by the preview, and rows 67 and up stay
     * empty.
     */
    String nameCode [][] = new String [NAME_AMOUNT][2];
    /**
     * Set by retrieveNameCodes and cleared by resetVars, so names are read again from each newly
     * opened ROM.
     */
    boolean nameCodesRetrieved = false;
    /**
     * True while the Japanese table is active; readData then strips '=' from decoded messages, and
     * convertNameCodes makes one extra replacement.
     */
    boolean readJapan = false;
    
    /**
     * Capacity of the hex-string and byte buffers in convertMsgToBytes; text that encodes to more
     * bytes throws ArrayIndexOutOfBoundsException there.
     */
    int MAX_SPACE = 20000;
    /**
     * Last byte passed to convertFromTable. Decoding depends on it because a byte that follows
     * 0x10, 0x14, 0x18, 0x1A or 0x1B is shown as bracketed hex instead of table text.
     */
    int previousConverted = 0;
        
    String strEnglishItem = "Item_";
    String strJapaneseItem = "アイテム_";
    /**
     * Prefix put before item names in nameCode rows 21–24 and 57–66, in the language of the chosen
     * table. readTable sets it, and convertNameCodes strips it again for the preview.
     */
    String itemIndicate = strEnglishItem;
    
    /**
     * Second result of convertMsgToBytes: the number of valid bytes it left in the caller's array.
     * Callers read it right after each call, before any other conversion overwrites it.
     */
    int writeByteLimit = 0;
    /**
     * Set once readData has loaded a bank, so that picking another table reloads the ROM with it.
     */
    boolean openROM = false;
    
    
        
    public CastleFynn() 
    {
        // readTable needs the table combo that initComponents builds, so these two calls cannot
        // swap order.
        initComponents();
        readTable();
        setLocationRelativeTo(null);
        this.setTitle("CastleFynn - The Ultimate Final Fantasy II Text Editor");
        // The editing panels stay hidden until readData first loads a bank from a ROM.
        jPanelMain.setVisible(false);
        jPanelControl.setVisible(false);
        // Reads lastLoaded and the bank sizes, and captures the default fonts, before the path is
        // shown below.
        checkConfig();
        // Fills the message list for the default bank before any ROM is read, so list indices
        // already match msgSuperArray when one is.
        populateMsgList();
        jTextFieldDirectory.setText(lastLoaded);
    }
    
    /**
     * Writes a config with default values on first run; otherwise it reads the config back. The
     * file is one lastLoaded= line followed by eight NAME=0xHEX lines in a fixed order, and
     * reading goes by position, not by key. The writers here and in jButtonOpenROMActionPerformed
     * must therefore keep the same order.
     */
    private void checkConfig()
    {
        // Captured here so readTable can later restore the editor's normal font after the Japanese
        // table changes it.
        defaultFont = jTextAreaTable.getFont();
        defaultPreviewFont = jTextAreaPreview.getFont();
        
        File check = new File(DIRECTORY + "/" + FILE_NAME);
        
        boolean exists = check.exists();
        
        if (exists == false)
        {
            File dir = new File(DIRECTORY);
            dir.mkdirs();
            
            File config = new File(DIRECTORY, FILE_NAME);
            
            try
            {
                config.createNewFile();
                PrintWriter writer = new PrintWriter(DIRECTORY + "/" + FILE_NAME, "UTF-8");
                // An empty path keeps Open Last Loaded disabled on the next start, since the
                // reader enables it only for a non-empty path.
                writer.println("lastLoaded=");
                // Sizes are written as lowercase hex after 0x; the reader removes the prefix and
                // parses the rest as base 16.
                writer.println("BANK1_SIZE=0x" + Integer.toHexString(BANK1_SIZE));
                writer.println("BANK2_SIZE=0x" + Integer.toHexString(BANK2_SIZE));
                writer.println("BANK3_SIZE=0x" + Integer.toHexString(BANK3_SIZE));
                writer.println("BTL_SIZE=0x" + Integer.toHexString(BTL_SIZE));
                writer.println("MISC1_SIZE=0x" + Integer.toHexString(MISC1_SIZE));
                writer.println("MISC2_SIZE=0x" + Integer.toHexString(MISC2_SIZE));
                writer.println("ENEMY_SIZE=0x" + Integer.toHexString(ENEMY_SIZE));
                writer.println("ATTACK_SIZE=0x" + Integer.toHexString(ATTACK_SIZE));
                writer.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else if (exists == true)
        {
            try 
            {
                Scanner in = new Scanner(new FileReader(DIRECTORY + "/" + FILE_NAME));
                String tempLine = in.nextLine();
                // replaceFirst takes a regular expression, but these prefixes hold no special
                // characters, so each one is removed literally.
                tempLine = tempLine.replaceFirst("lastLoaded=", "");
                lastLoaded = tempLine;
                
                // Each line is parsed as hex once its prefix is gone. A missing line throws from
                // Scanner.nextLine, and a non-hex value throws NumberFormatException; only
                // FileNotFoundException is caught below.
                BANK1_SIZE = Integer.parseInt(in.nextLine().replaceFirst("BANK1_SIZE=0x", ""), 16);
                BANK2_SIZE = Integer.parseInt(in.nextLine().replaceFirst("BANK2_SIZE=0x", ""), 16);
                BANK3_SIZE = Integer.parseInt(in.nextLine().replaceFirst("BANK3_SIZE=0x", ""), 16);
                BTL_SIZE = Integer.parseInt(in.nextLine().replaceFirst("BTL_SIZE=0x", ""), 16);
                MISC1_SIZE = Integer.parseInt(in.nextLine().replaceFirst("MISC1_SIZE=0x", ""), 16);
                MISC2_SIZE = Integer.parseInt(in.nextLine().replaceFirst("MISC2_SIZE=0x", ""), 16);
                ENEMY_SIZE = Integer.parseInt(in.nextLine().replaceFirst("ENEMY_SIZE=0x", ""), 16);
                ATTACK_SIZE = Integer.parseInt(in.nextLine().replaceFirst("ATTACK_SIZE=0x", ""), 16);
                in.close();
                
                // tempLine still holds the stored path without its prefix, so a stored path
                // enables the button.
                if (!tempLine.isEmpty())
                {
                    jButtonOpenLastLoaded.setEnabled(true);
                }
                
            } 
            catch (FileNotFoundException ex) 
            {
                Logger.getLogger(CastleFynn.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Chooses a table file from the table combo and loads its 256 entries into table, setting
     * readJapan and itemIndicate to match. For the Japanese choice it then overrides a fixed set
     * of entries with hard-coded characters and changes the fonts.
     */
    private void readTable()
    {
        readJapan = false;
        String YOURS = "tbl_yours.tbl";
        String REFURBISHED = "tbl_refurbished.tbl";
        String DEMIFORCE = "tbl_demiforce.tbl";
        String JAPANESE = "tbl_japanese.tbl";
        String selectedTable = "";
        
        // toString on the selected item returns the combo model's own literal, so the identity
        // tests below match the same literals.
        String checkSelect = jComboBoxSelectTable.getSelectedItem().toString();
        
        if (checkSelect == "Yours")
        {
            selectedTable = YOURS;
            readJapan = false;
            itemIndicate = strEnglishItem;
            jTextAreaTable.setFont(defaultFont);
            
        }
        else if (checkSelect == "Refurbished")
        {
            selectedTable = REFURBISHED;
            readJapan = false;
            itemIndicate = strEnglishItem;
            jTextAreaTable.setFont(defaultFont);
        }
        else if (checkSelect == "Demiforce")
        {
            selectedTable = DEMIFORCE;
            readJapan = false;
            itemIndicate = strEnglishItem;
            jTextAreaTable.setFont(defaultFont);
        }
        else if (checkSelect == "Japanese")
        {
            selectedTable = JAPANESE;
            readJapan = true;
            itemIndicate = strJapaneseItem;
        }
        else
        {
            // Any other item falls back to the Refurbished file; readJapan keeps the false set at
            // the top of the method.
            selectedTable = REFURBISHED;
        }
        
        // Cleared first, so a missing file leaves every entry blank rather than holding the
        // previous table.
        for (int i = 0; i < table.length; i++)
        {
            table[i] = "";
        }
        
        
        
        String fileName = DIRECTORY + "/" + selectedTable;
        
        FileReader fileRead;
        try 
        {
            fileRead = new FileReader(fileName);
            BufferedReader text = new BufferedReader(fileRead);
            
            for (int i = 0; i < TABLE_SIZE; i++)
            {
                // Line n gives the entry for byte n. Its first three characters are dropped and
                // the rest is kept as the entry text, which may be longer than one character. A
                // two-character entry lets convertMsgToBytes pack a pair of characters into one
                // byte.
                table[i] = text.readLine().substring(3);
            }
            // The viewer receives the entries as read from the file, before the Japanese overrides
            // below are applied.
            viewTableBox.buildTable(TABLE_SIZE, table);
        } 
        catch (FileNotFoundException exp) 
        {
            exp.printStackTrace();
            JOptionPane.showMessageDialog(this, "Missing table file(s) in Resources folder.");
        } 
        catch (IOException exp) 
        {
            exp.printStackTrace();
        }
         
        // Both tests hold only for the Japanese choice. The editor font is resized to 11 points,
        // and the preview takes the same font.
        if (checkSelect == "Japanese")
        {
            if (readJapan == true)
            {
                jTextAreaTable.setFont(jTextAreaTable.getFont().deriveFont(11f));
                jTextAreaPreview.setFont(jTextAreaTable.getFont());
                
                // These assignments replace whatever the file put at these byte values, so for
                // this table they take precedence over the file's entries.
                table[0x3C] = "が";
                table[0x3D] = "ぎ";
                table[0x3E] = "ぐ";
                table[0x3F] = "げ";
                table[0x40] = "ご";
                table[0x41] = "ざ";
                table[0x42] = "じ";
                table[0x43] = "ず";
                table[0x44] = "ぜ";
                table[0x45] = "ぞ";
                table[0x46] = "だ";
                table[0x47] = "ぢ";
                table[0x48] = "づ";
                table[0x49] = "で";
                table[0x4A] = "ど";
                table[0x4B] = "ば";
                table[0x4C] = "び";
                table[0x4D] = "ぶ";
                table[0x4E] = "べ";
                table[0x4F] = "ぼ";
                table[0x50] = "ガ";
                table[0x51] = "ギ";
                table[0x52] = "グ";
                table[0x53] = "ゲ";
                table[0x54] = "ゴ";
                table[0x55] = "ザ";
                table[0x56] = "ジ";
                table[0x57] = "ズ";
                table[0x58] = "ゼ";
                table[0x59] = "ゾ";
                table[0x5A] = "ダ";
                table[0x5B] = "ヂ";
                table[0x5C] = "ヅ";
                table[0x5D] = "デ";
                table[0x5E] = "ド";
                table[0x5F] = "バ";
                table[0x60] = "ビ";
                table[0x61] = "ブ";
                table[0x62] = "ベ";
                table[0x63] = "ボ";
                table[0x64] = "ぱ";
                table[0x65] = "ぴ";
                table[0x66] = "ぷ";
                table[0x67] = "ぺ";
                table[0x68] = "ぽ";
                table[0x69] = "パ";
                table[0x6A] = "ピ";
                table[0x6B] = "プ";
                table[0x6C] = "ペ";
                table[0x6D] = "ポ";
                table[0x78] = "[";
                table[0x79] = "]";
                table[0x7A] = "／";
                table[0x7B] = "を";
                table[0x7C] = "っ";
                table[0x7D] = "ゃ";
                table[0x7E] = "ゅ";
                table[0x7F] = "ょ";
                table[0x80] = "０";
                table[0x81] = "１";
                table[0x82] = "２";
                table[0x83] = "３";
                table[0x84] = "４";
                table[0x85] = "５";
                table[0x86] = "６";
                table[0x87] = "７";
                table[0x88] = "８";
                table[0x89] = "９";
                table[0x8A] = "あ";
                table[0x8B] = "い";
                table[0x8C] = "う";
                table[0x8D] = "え";
                table[0x8E] = "お";
                table[0x8F] = "か";
                table[0x90] = "き";
                table[0x91] = "く";
                table[0x92] = "け";
                table[0x93] = "こ";
                table[0x94] = "さ";
                table[0x95] = "し";
                table[0x96] = "す";
                table[0x97] = "せ";
                table[0x98] = "そ";
                table[0x99] = "た";
                table[0x9A] = "ち";
                table[0x9B] = "つ";
                table[0x9C] = "て";
                table[0x9D] = "と";
                table[0x9E] = "な";
                table[0x9F] = "に";
                table[0xA0] = "ぬ";
                table[0xA1] = "ね";
                table[0xA2] = "の";
                table[0xA3] = "は";
                table[0xA4] = "ひ";
                table[0xA5] = "ふ";
                table[0xA6] = "へ";
                table[0xA7] = "ほ";
                table[0xA8] = "ま";
                table[0xA9] = "み";
                table[0xAA] = "む";
                table[0xAB] = "め";
                table[0xAC] = "も";
                table[0xAD] = "や";
                table[0xAE] = "ゆ";
                table[0xAF] = "よ";
                table[0xB0] = "ら";
                table[0xB1] = "り";
                table[0xB2] = "る";
                table[0xB3] = "れ";
                table[0xB4] = "ろ";
                table[0xB5] = "わ";
                table[0xB6] = "ん";
                table[0xB7] = "ァ";
                table[0xB8] = "ィ";
                table[0xB9] = "「";
                table[0xBA] = "ェ";
                table[0xBB] = "ォ";
                table[0xBC] = "ッ";
                table[0xBD] = "ャ";
                table[0xBE] = "ュ";
                table[0xBF] = "ョ";
                table[0xC0] = "‥";
                table[0xC1] = "。";
                table[0xC2] = "ー";
                table[0xC3] = "…";
                table[0xC4] = "！";
                table[0xC5] = "？";
                table[0xC6] = "％";
                table[0xC7] = "Ｍ";
                table[0xC8] = "Ｈ";
                table[0xC9] = "Ｐ";
                table[0xCA] = "ア";
                table[0xCB] = "イ";
                table[0xCC] = "ウ";
                table[0xCD] = "エ";
                table[0xCE] = "オ";
                table[0xCF] = "カ";
                table[0xD0] = "キ";
                table[0xD1] = "ク";
                table[0xD2] = "ケ";
                table[0xD3] = "コ";
                table[0xD4] = "サ";
                table[0xD5] = "シ";
                table[0xD6] = "ス";
                table[0xD7] = "セ";
                table[0xD8] = "ソ";
                table[0xD9] = "タ";
                table[0xDA] = "チ";
                table[0xDB] = "ツ";
                table[0xDC] = "テ";
                table[0xDD] = "ト";
                table[0xDE] = "ナ";
                table[0xDF] = "ニ";
                table[0xE0] = "ヌ";
                table[0xE1] = "ネ";
                table[0xE2] = "ノ";
                table[0xE3] = "ハ";
                table[0xE4] = "ヒ";
                table[0xE5] = "フ";
                table[0xE6] = "ヘ";
                table[0xE7] = "ホ";
                table[0xE8] = "マ";
                table[0xE9] = "ミ";
                table[0xEA] = "ム";
                table[0xEB] = "メ";
                table[0xEC] = "モ";
                table[0xED] = "ヤ";
                table[0xEE] = "ユ";
                table[0xEF] = "ヨ";
                table[0xF0] = "ラ";
                table[0xF1] = "リ";
                table[0xF2] = "ル";
                table[0xF3] = "レ";
                table[0xF4] = "ロ";
                table[0xF5] = "ワ";
                table[0xF6] = "ン";
            }
        }
    }
       
    
    
    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always regenerated by the 
     * Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Generated layout code: each component is created here, then configured and wired to its
        // handler, then placed with GroupLayout.
        jScrollPane1 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList<>();
        jPanelOpenButtons = new javax.swing.JPanel();
        jButtonOpenROM = new javax.swing.JButton();
        jButtonOpenLastLoaded = new javax.swing.JButton();
        jButtonViewTable = new javax.swing.JButton();
        jLabelLastLoaded = new javax.swing.JLabel();
        jTextFieldDirectory = new javax.swing.JTextField();
        jComboBoxSelectTable = new javax.swing.JComboBox<>();
        jLabelSelectedTable = new javax.swing.JLabel();
        jPanelMain = new javax.swing.JPanel();
        jComboBoxBankSelect = new javax.swing.JComboBox<>();
        jScrollPaneTable = new javax.swing.JScrollPane();
        jTextAreaTable = new javax.swing.JTextArea();
        jComboBoxMsgList = new javax.swing.JComboBox<>();
        jButtonImportText = new javax.swing.JButton();
        jButtonExportText = new javax.swing.JButton();
        jButtonSaveChanges = new javax.swing.JButton();
        jPanelControl = new javax.swing.JPanel();
        jPanelOffsets = new javax.swing.JPanel();
        jLabelOffsetLabel = new javax.swing.JLabel();
        jTextFieldOffset = new javax.swing.JTextField();
        jLabelBankOffset = new javax.swing.JLabel();
        jTextFieldBankOffset = new javax.swing.JTextField();
        jLabelMaxBytes = new javax.swing.JLabel();
        jTextFieldMaxBytes = new javax.swing.JTextField();
        jButtonCompileMsg = new javax.swing.JButton();
        jButtonCompileBank = new javax.swing.JButton();
        jScrollPanePreview = new javax.swing.JScrollPane();
        jTextAreaPreview = new javax.swing.JTextArea();
        jButtonNextPage = new javax.swing.JButton();
        jButtonPreviousPage = new javax.swing.JButton();
        jButtonUpdate = new javax.swing.JButton();

        jList1.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane1.setViewportView(jList1);

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setResizable(false);

        jButtonOpenROM.setText("Open ROM");
        jButtonOpenROM.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOpenROMActionPerformed(evt);
            }
        });

        jButtonOpenLastLoaded.setText("Open Last Loaded ROM");
        // Stays disabled until checkConfig finds a stored path or Open ROM sets one.
        jButtonOpenLastLoaded.setEnabled(false);
        jButtonOpenLastLoaded.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOpenLastLoadedActionPerformed(evt);
            }
        });

        jButtonViewTable.setText("View Text Table");
        jButtonViewTable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonViewTableActionPerformed(evt);
            }
        });

        jLabelLastLoaded.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabelLastLoaded.setText("Last Loaded ROM:");

        jTextFieldDirectory.setEditable(false);
        jTextFieldDirectory.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        // Placeholder, replaced by the constructor with the stored path.
        jTextFieldDirectory.setText("jTextField1");

        // readTable compares these exact literals by identity, so renaming an item means changing
        // those tests too.
        jComboBoxSelectTable.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Yours", "Refurbished", "Demiforce", "Japanese" }));
        jComboBoxSelectTable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxSelectTableActionPerformed(evt);
            }
        });

        jLabelSelectedTable.setText("Table:");

        javax.swing.GroupLayout jPanelOpenButtonsLayout = new javax.swing.GroupLayout(jPanelOpenButtons);
        jPanelOpenButtons.setLayout(jPanelOpenButtonsLayout);
        jPanelOpenButtonsLayout.setHorizontalGroup(
                jPanelOpenButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelOpenButtonsLayout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addGroup(jPanelOpenButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(jPanelOpenButtonsLayout.createSequentialGroup()
                                        .addComponent(jLabelLastLoaded)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jTextFieldDirectory))
                                .addGroup(jPanelOpenButtonsLayout.createSequentialGroup()
                                        .addComponent(jButtonOpenLastLoaded)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jButtonOpenROM)
                                        .addGap(8, 8, 8)
                                        .addComponent(jLabelSelectedTable)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jComboBoxSelectTable, javax.swing.GroupLayout.PREFERRED_SIZE, 121, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jButtonViewTable, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        jPanelOpenButtonsLayout.setVerticalGroup(
                jPanelOpenButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelOpenButtonsLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanelOpenButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(jButtonOpenLastLoaded)
                                .addComponent(jButtonOpenROM)
                                .addComponent(jButtonViewTable)
                                .addComponent(jComboBoxSelectTable, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabelSelectedTable))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelOpenButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabelLastLoaded)
                                .addComponent(jTextFieldDirectory, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The item order matches the case numbers in the import and export handlers. The labels
        // match the identity tests in readData, populateMsgList and both compile handlers, and the
        // Misc. 1 label matches the one retrieveNameCodes selects.
        jComboBoxBankSelect.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Bank 1", "Bank 2", "Bank 3", "Battle Messages", "Misc. 1", "Misc. 2", "Enemy Names", "Attacks" }));
            
            jComboBoxBankSelect.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jComboBoxBankSelectActionPerformed(evt);
                    }
                    });
                    
                    jTextAreaTable.setColumns(20);
            jTextAreaTable.setLineWrap(true);
            jTextAreaTable.setRows(5);
            jScrollPaneTable.setViewportView(jTextAreaTable);
            
            // Placeholder item; from the constructor on, populateMsgList replaces the whole list.
            jComboBoxMsgList.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Message 1" }));
            jComboBoxMsgList.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jComboBoxMsgListActionPerformed(evt);
                    }
                    });
                    
                    jButtonImportText.setText("Import Bank");
            jButtonImportText.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButtonImportTextActionPerformed(evt);
                    }
                    });
                    
                    jButtonExportText.setText("Export Bank");
            jButtonExportText.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButtonExportTextActionPerformed(evt);
                    }
                    });
                    
                    jButtonSaveChanges.setText("Save Changes to Memory");
            jButtonSaveChanges.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButtonSaveChangesActionPerformed(evt);
                    }
                    });
                    
                    javax.swing.GroupLayout jPanelMainLayout = new javax.swing.GroupLayout(jPanelMain);
        jPanelMain.setLayout(jPanelMainLayout);
        jPanelMainLayout.setHorizontalGroup(
                jPanelMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelMainLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanelMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(jPanelMainLayout.createSequentialGroup()
                                        .addComponent(jScrollPaneTable, javax.swing.GroupLayout.PREFERRED_SIZE, 295, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(0, 0, Short.MAX_VALUE))
                                .addGroup(jPanelMainLayout.createSequentialGroup()
                                        .addComponent(jComboBoxBankSelect, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jComboBoxMsgList, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGroup(jPanelMainLayout.createSequentialGroup()
                                        .addComponent(jButtonImportText, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jButtonExportText, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addComponent(jButtonSaveChanges, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
        );
        jPanelMainLayout.setVerticalGroup(
                jPanelMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelMainLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanelMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(jComboBoxBankSelect, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(jComboBoxMsgList, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPaneTable)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonSaveChanges, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                .addComponent(jButtonImportText, javax.swing.GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                .addComponent(jButtonExportText, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
        );

        // Three label and field rows: message offset, bank offset and bank space, all entered and
        // shown as hex without the 0x that the labels already show.
        jPanelOffsets.setLayout(new java.awt.GridLayout(3, 2, 3, 3));

        jLabelOffsetLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelOffsetLabel.setText("Message Offset: 0x");
        jPanelOffsets.add(jLabelOffsetLabel);

        // Placeholder texts; readData overwrites all three fields, and the compile handlers parse
        // them as hex.
        jTextFieldOffset.setText("Offset");
        jPanelOffsets.add(jTextFieldOffset);

        jLabelBankOffset.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelBankOffset.setText("Bank Offset: 0x");
        jPanelOffsets.add(jLabelBankOffset);

        jTextFieldBankOffset.setText("Offset");
        jPanelOffsets.add(jTextFieldBankOffset);

        jLabelMaxBytes.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelMaxBytes.setText("Bank Space: 0x");
        jPanelOffsets.add(jLabelMaxBytes);

        jTextFieldMaxBytes.setText("Amount");
        jPanelOffsets.add(jTextFieldMaxBytes);

        jButtonCompileMsg.setText("Compile Single Message");
        jButtonCompileMsg.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCompileMsgActionPerformed(evt);
            }
        });

        jButtonCompileBank.setBackground(new java.awt.Color(0, 102, 153));
        jButtonCompileBank.setForeground(new java.awt.Color(255, 255, 255));
        jButtonCompileBank.setText("Compile Selected Bank");
        jButtonCompileBank.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCompileBankActionPerformed(evt);
            }
        });

        jScrollPanePreview.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        jTextAreaPreview.setBackground(new java.awt.Color(0, 51, 153));
        jTextAreaPreview.setColumns(20);
        jTextAreaPreview.setFont(new java.awt.Font("Courier New", 0, 12)); // NOI18N
        jTextAreaPreview.setForeground(new java.awt.Color(255, 255, 255));
        jTextAreaPreview.setRows(5);
        jScrollPanePreview.setViewportView(jTextAreaPreview);

        jButtonNextPage.setText("Four Lines ↓");
        jButtonNextPage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNextPageActionPerformed(evt);
            }
        });

        jButtonPreviousPage.setText("Four Lines ↑");
        jButtonPreviousPage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPreviousPageActionPerformed(evt);
            }
        });

        jButtonUpdate.setMnemonic('E');
        jButtonUpdate.setText("Update Text Preview");
        jButtonUpdate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUpdateActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanelControlLayout = new javax.swing.GroupLayout(jPanelControl);
        jPanelControl.setLayout(jPanelControlLayout);
        jPanelControlLayout.setHorizontalGroup(
                jPanelControlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelControlLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanelControlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jPanelOffsets, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jButtonCompileMsg, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jButtonCompileBank, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jButtonUpdate, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(jPanelControlLayout.createSequentialGroup()
                                        .addComponent(jButtonPreviousPage, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jButtonNextPage, javax.swing.GroupLayout.PREFERRED_SIZE, 113, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanelControlLayout.createSequentialGroup()
                                        .addGap(10, 10, 10)
                                        .addComponent(jScrollPanePreview, javax.swing.GroupLayout.PREFERRED_SIZE, 215, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(0, 7, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        jPanelControlLayout.setVerticalGroup(
                jPanelControlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelControlLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jButtonCompileMsg)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCompileBank)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanelOffsets, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPanePreview, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelControlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                .addComponent(jButtonPreviousPage, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jButtonNextPage, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonUpdate, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jPanelMain, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(jPanelControl, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addComponent(jPanelOpenButtons, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanelOpenButtons, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                .addComponent(jPanelControl, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jPanelMain, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        // Sizes the frame to the layouts' preferred sizes, which stay fixed because the frame is
        // not resizable.
        pack();
    }// </editor-fold>                        

    private void jButtonOpenROMActionPerformed(java.awt.event.ActionEvent evt) {                                               
        // Runs before the dialog, so even a cancelled open re-reads the table and clears the name
        // codes, forcing them to be fetched again on the next load.
        resetVars();
        
        fileChoose.setDialogTitle("Select a Final Fantasy II ROM");
        
        int returnVal = fileChoose.showOpenDialog(this);
        
        if (returnVal == JFileChooser.APPROVE_OPTION) 
        {
            fileGame = fileChoose.getSelectedFile();
            // Given a file rather than a folder, the chooser moves to its parent folder, so the
            // next dialog opens beside this ROM.
            fileChoose.setCurrentDirectory(fileGame);
            
            lastLoaded = fileGame.getPath();
            jTextFieldDirectory.setText(lastLoaded);
            jButtonOpenLastLoaded.setEnabled(true);
            
            // Shows the panels and decodes whichever bank the bank combo currently selects.
            readData();
            
            try 
            {
                // Same layout the reader in checkConfig expects, now with the path filled in. The
                // sizes written are the values in use, including any that the config had supplied.
                PrintWriter writer = new PrintWriter(DIRECTORY + "/" + FILE_NAME, "UTF-8");
                writer.println("lastLoaded=" + lastLoaded);
                writer.println("BANK1_SIZE=0x" + Integer.toHexString(BANK1_SIZE));
                writer.println("BANK2_SIZE=0x" + Integer.toHexString(BANK2_SIZE));
                writer.println("BANK3_SIZE=0x" + Integer.toHexString(BANK3_SIZE));
                writer.println("BTL_SIZE=0x" + Integer.toHexString(BTL_SIZE));
                writer.println("MISC1_SIZE=0x" + Integer.toHexString(MISC1_SIZE));
                writer.println("MISC2_SIZE=0x" + Integer.toHexString(MISC2_SIZE));
                writer.println("ENEMY_SIZE=0x" + Integer.toHexString(ENEMY_SIZE));
                writer.println("ATTACK_SIZE=0x" + Integer.toHexString(ATTACK_SIZE));
                writer.close();
            } 
            catch (FileNotFoundException exp) 
            {
                exp.printStackTrace();
            } catch (UnsupportedEncodingException ex)
        {
            Logger.getLogger(CastleFynn.class.getName()).log(Level.SEVERE, null, ex);
        }
        }
    }                                              

    /**
     * Reopens the stored path without a dialog. Besides the button, the bank compile calls it
     * through doClick, and a table change calls it, to decode the file again.
     */
    private void jButtonOpenLastLoadedActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        resetVars();
        fileGame = new File(lastLoaded);
        readData();
    }                                                     

    /**
     * Clears the per-ROM decoding state and reloads the table. previousConverted restarts at 0, so
     * the first byte decoded is never taken as a parameter byte.
     */
    private void resetVars()
    {
        writeByteLimit = 0;
        nameCodesRetrieved = false;
        previousConverted = 0;
        readTable();
    }
    
    private void jButtonViewTableActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        // Shows the viewer that readTable filled with the table file's entries.
        viewTableBox.setVisible(true);
    }                                                

    private void jButtonSaveChangesActionPerformed(java.awt.event.ActionEvent evt) {                                                   
        // Edits live only in the text area until this or a compile copies them into the selected
        // slot; nothing reaches the ROM until a compile.
        msgSuperArray[jComboBoxMsgList.getSelectedIndex()] = jTextAreaTable.getText();
    }                                                  

    private void jButtonUpdateActionPerformed(java.awt.event.ActionEvent evt) {                                              
        updateTextPreview();
    }                                             

    private void jButtonNextPageActionPerformed(java.awt.event.ActionEvent evt) {                                                
        JScrollBar scroll = jScrollPanePreview.getVerticalScrollBar();
        int pos = scroll.getValue();
        // Moves the preview by a fixed 57 units of its scroll bar. JScrollBar clamps the value to
        // its range, so paging past the end stops there.
        scroll.setValue(pos + 57);
    }                                               

    private void jButtonPreviousPageActionPerformed(java.awt.event.ActionEvent evt) {                                                    
        JScrollBar scroll = jScrollPanePreview.getVerticalScrollBar();
        int pos = scroll.getValue();
        // Same step upward; a value below the minimum is clamped, so the view stops at the top.
        scroll.setValue(pos - 57);
    }                                                   

    /**
     * Writes the current bank's messages to its text file, one line per message as msgN=text with
     * line breaks turned into '/'. N runs from 1 to the bank's message count, so line N holds
     * msgSuperArray[N-1].
     */
    private void jButtonExportTextActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        String bankFile = "";
        
        int index = jComboBoxBankSelect.getSelectedIndex();
        int max = 0;
        
        switch (index)
        {
            case 0: bankFile = IMPORT_BANK1;
             // max is one past the message count because the loop below counts from 1, so the last
             // line written is msg<MAX>.
             max = BANK1_MAX+1;
             break;
            case 1: bankFile = IMPORT_BANK2;
             max = BANK2_MAX+1;
             break;
            case 2: bankFile = IMPORT_BANK3;
             max = BANK3_MAX+1;
             break;
            case 3: bankFile = IMPORT_BTL;
             max = BTL_MSG_MAX+1;
             break;
            case 4: bankFile = IMPORT_MISC1;
             max = MISC1_MAX+1;
             break;
            case 5: bankFile = IMPORT_MISC2;
             max = MISC2_MAX+1;
             break;
            case 6: bankFile = IMPORT_ENEMY;
             max = ENEMY_MAX+1;
             break;
            case 7: bankFile = IMPORT_ATTACK;
             max = ATTACK_MAX+1;
             break;
        }
        
        File dir = new File(DIRECTORY);
        // Creates the Resources folder if needed, so the export works even when it was removed.
        dir.mkdirs();
            
        File export = new File(DIRECTORY, bankFile);
            
        try
            {
                export.createNewFile();
                PrintWriter writer = new PrintWriter(DIRECTORY + "/" + bankFile, "UTF-8");
                
                for (int i = 1; i < max; i++)
                {
                    // Storing line breaks as '/' loses nothing: convertMsgToBytes turns line
                    // breaks into '/' before encoding, so both encode to the same byte.
                    writer.println("msg"+i+"="+msgSuperArray[i-1].replace('\n', '/'));
                }
                
                writer.close();
                JOptionPane.showMessageDialog(this,"File exported to \n"+export.getPath());
                
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
    }                                                 

    /**
     * Reads the bank's text file back into msgSuperArray by line position: line k fills slot k-1,
     * with its msgk= prefix removed and each '/' turned back into a line break. The editor text is
     * not refreshed here; the imported text shows once a message is selected.
     */
    private void jButtonImportTextActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        String bankFile = "";
        
        int index = jComboBoxBankSelect.getSelectedIndex();
        int max = 0;
        
        switch (index)
        {
            case 0: bankFile = IMPORT_BANK1;
             max = BANK1_MAX+1;
             break;
            case 1: bankFile = IMPORT_BANK2;
             max = BANK2_MAX+1;
             break;
            case 2: bankFile = IMPORT_BANK3;
             max = BANK3_MAX+1;
             break;
            case 3: bankFile = IMPORT_BTL;
             max = BTL_MSG_MAX+1;
             break;
            case 4: bankFile = IMPORT_MISC1;
             max = MISC1_MAX+1;
             break;
            case 5: bankFile = IMPORT_MISC2;
             max = MISC2_MAX+1;
             break;
            case 6: bankFile = IMPORT_ENEMY;
             max = ENEMY_MAX+1;
             break;
            case 7: bankFile = IMPORT_ATTACK;
             max = ATTACK_MAX+1;
             break;
        }
        
        File check = new File(DIRECTORY + "/" + bankFile);
        
        boolean exists = check.exists();
        
        if (exists == false)
        {
            JOptionPane.showMessageDialog(this, "Text bank file is missing.");
        }
        else if (exists == true)
        {
            String line;
            
            int count = 0;
            
            try 
            {
                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(DIRECTORY + "/" + bankFile)));
                
                    while ((line = br.readLine()) != null) 
                    {
                        // The prefix is matched against the line's position, so a line whose
                        // number differs keeps its prefix as part of the message text.
                        line = line.replaceFirst("msg" + (count+1) + "=", "");
                        line = line.replaceAll("/", "\n");
                        msgSuperArray[count] = line;
                        count++;
                    }
                br.close();
                
                JOptionPane.showMessageDialog(this, "Import complete!");
            } 
            catch (FileNotFoundException ex) 
            {
                Logger.getLogger(CastleFynn.class.getName()).log(Level.SEVERE, null, ex);
            } 
            catch (IOException ex) 
            {
                Logger.getLogger(CastleFynn.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }                                                 

    
    
    /**
     * Shows the chosen message in the editor, puts its offset in the Message Offset field for
     * Compile Single Message, then refreshes the preview.
     */
    private void jComboBoxMsgListActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        int index = jComboBoxMsgList.getSelectedIndex();
        
        // getSelectedIndex returns -1 when nothing is selected, as while populateMsgList empties
        // the list and fires this handler.
        if (index != -1)
        {
            String display = msgSuperArray[index];
            
            jTextAreaTable.setText(display);
            jTextAreaTable.setCaretPosition(0);
            
            jTextFieldOffset.setText(hexOffsets[index]);
            
            updateTextPreview();
        }
    }                                                

    /**
     * Re-encodes every message of the selected bank into the region that starts at Bank Offset. It
     * checks the total size, fills the region with 0xFF, then writes each message and its pointer
     * in order, and reloads the ROM when done. Each size failure surfaces as
     * ArrayIndexOutOfBoundsException, caught at the end with a too-much-text dialog.
     */
    private void jButtonCompileBankActionPerformed(java.awt.event.ActionEvent evt) {                                                   
        try 
            {
                // Saves the editor text first, so the compile includes edits to the shown message
                // that were never saved to memory.
                msgSuperArray[jComboBoxMsgList.getSelectedIndex()] = jTextAreaTable.getText();
                int max = 0;
                // Bank space, in hex, from the field that readData fills with the bank's size; it
                // can be edited before compiling.
                int totalSize = Integer.parseInt(jTextFieldMaxBytes.getText(), 16);
                int tableOffset = 0;
                int bankIndex = 0;
                int maxOffset = 0;
                
                // Start of the region, which readData sets to message 1's offset. Messages are
                // packed from here in index order, whatever their old offsets were.
                int begin = Integer.parseInt(jTextFieldBankOffset.getText(), 16);
                
                // == works here because the combo items are these same string literals, which Java
                // interns.
                if (jComboBoxBankSelect.getSelectedItem() == "Bank 1")
                {
                    // Here max is the message count itself, without the +1 used by export, since
                    // this loop counts from 0.
                    max = BANK1_MAX;
                    tableOffset = BANK1_TBL_OFFSET;
                    bankIndex = 1;
                }
                else if (jComboBoxBankSelect.getSelectedItem() == "Bank 2")
                {
                    max = BANK2_MAX;
                    tableOffset = BANK2_TBL_OFFSET;
                    bankIndex = 2;
                }
                else if (jComboBoxBankSelect.getSelectedItem() == "Bank 3")
                {
                    max = BANK3_MAX;
                    tableOffset = BANK3_TBL_OFFSET;
                    bankIndex = 3;
                }
                else if (jComboBoxBankSelect.getSelectedItem() == "Battle Messages")
                {
                    max = BTL_MSG_MAX;
                    tableOffset = BTL_TBL_OFFSET;
                    bankIndex = 4;
                }
                else if (jComboBoxBankSelect.getSelectedItem() == "Misc. 1")
                {
                    max = MISC1_MAX;
                    tableOffset = MISC1_TBL_OFFSET;
                    bankIndex = 5;
                }
                else if (jComboBoxBankSelect.getSelectedItem() == "Misc. 2")
                {
                    max = MISC2_MAX;
                    tableOffset = MISC2_TBL_OFFSET;
                    bankIndex = 6;
                }
                else if (jComboBoxBankSelect.getSelectedItem() == "Enemy Names")
                {
                    max = ENEMY_MAX;
                    tableOffset = ENEMY_TBL_OFFSET;
                    bankIndex = 7;
                }
                else if (jComboBoxBankSelect.getSelectedItem() == "Attacks")
                {
                    max = ATTACK_MAX;
                    tableOffset = ATTACK_TBL_OFFSET;
                    bankIndex = 8;
                }
                
                // First offset past the region; for example, begin 0x20000 with size 0x100 gives
                // 0x20100.
                maxOffset = begin + totalSize;
            
                String totalBankString = "";
                
                // The concatenation exists only to measure the whole bank's encoded size in a
                // single conversion.
                for (int i = 0; i < max; i++)
                {
                    totalBankString += msgSuperArray[i];
                }
                
                byte [] tempTotalBytes = new byte [MAX_SPACE];
                // Text longer than MAX_SPACE bytes throws ArrayIndexOutOfBoundsException inside
                // this call, which ends in the same too-much-text dialog.
                convertMsgToBytes(totalBankString, tempTotalBytes);
        
                // This is the size of the concatenated bank: every byte of it counts, zero
                // parameter bytes too; then one terminator per message is added. The result is
                // compared with the Bank Space field.
                int compileSize = writeByteLimit;
                compileSize += max;
                // For example, messages that encode to 10, 20 and 5 bytes give 35 + 3 = 38, which
                // fits a space of 0x30 (48).
                if (compileSize > totalSize)
                {
                    // Used as a signal: the catch at the end shows the too-much-text dialog, and
                    // nothing has been written yet at this point.
                    throw new ArrayIndexOutOfBoundsException();
                }
                
                int writeOffset = begin;
                int msgCount = 0;
                
                try 
                {
                    // The whole region is cleared to 0xFF first, so the bytes after the last
                    // message read as 0xFF and not as old text.
                    byte blank [] = new byte [totalSize];
                    
                    for (int b = 0; b < totalSize; b++)
                    {
                        blank [b] = (byte) 0xFF;
                    }
                    // In rws mode each update reaches the storage device synchronously; the file
                    // is opened and closed around every single write.
                    RandomAccessFile theGame = new RandomAccessFile(fileGame, "rws");
                    // On a freshly opened file, skipBytes moves the file pointer to the absolute
                    // offset begin.
                    theGame.skipBytes(begin);
                    theGame.write(blank);
                    theGame.close();
                }
                catch (FileNotFoundException ex) 
                {
                    JOptionPane.showMessageDialog(this, "Game file not found.");
                    // Returns before any message is written if the region cannot be cleared.
                    return;
                }
                catch (IOException ex) 
                {
                    Logger.getLogger(CastleFynn.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                
                for (int index = 0; index < max; index++)
                {
                    // Each message must start before maxOffset. Otherwise the compile stops here,
                    // with the messages before it already written.
                    if (writeOffset >= maxOffset)
                    {
                        throw new ArrayIndexOutOfBoundsException();
                    }
                    // A message's pointer is its start offset, converted below into the bank's
                    // pointer form.
                    int pointerBuffer = writeOffset;

                    String baseString = msgSuperArray[index]; 

                    byte textBytes [] = new byte [MAX_SPACE];
                    // Only the first writeByteLimit bytes of textBytes are valid; the rest of its
                    // MAX_SPACE length is ignored.
                    convertMsgToBytes(baseString, textBytes);
                    
                    // One byte longer than the text, to hold the terminator.
                    byte finalBytes [] = new byte [writeByteLimit + 1];
                    for (int i = 0; i < writeByteLimit; i++)
                    {
                        finalBytes[i] = textBytes[i];
                    }
                    // The 0x00 terminator; readData stops its scan at such a byte unless the byte
                    // before it is 0x10, 0x14, 0x18, 0x1A or 0x1B.
                    finalBytes[writeByteLimit] = 0x0;
                    
                    // Inverse of the mapping in readData, which adds these same amounts. For
                    // example, Bank 1 offset 0x11244 minus 0x10010 gives pointer 0x1234.
                    pointerBuffer = pointerBuffer - 0x10010;

                    if (bankIndex == 2 || bankIndex == 5 || bankIndex == 6)
                    {
                        pointerBuffer = pointerBuffer - 0x10000;
                    }
                    else if (bankIndex == 3)
                    {
                        pointerBuffer = pointerBuffer - 0x1C000;
                    }
                    else if (bankIndex == 4 || bankIndex == 7 || bankIndex == 8)
                    {
                        pointerBuffer = pointerBuffer + 0x4000;
                    }

                    // The pointer must have exactly four hex digits, 0x1000 to 0xFFFF, for these
                    // substrings. Characters 2–3 give the low byte and 0–1 the high byte, so
                    // 0x1234 yields 34 then 12, stored low byte first as readData reads it.
                    String ptrString = Integer.toHexString(pointerBuffer);

                    String strPtrBytes [] = new String [2];

                    strPtrBytes[0] = ptrString.substring(2, 4);
                    strPtrBytes[1] = ptrString.substring(0, 2);

                    byte ptrBytes [] = new byte [2];

                    // Parsed back from the hex digits; the byte cast keeps the low eight bits, so
                    // 0x34 stays 0x34.
                    ptrBytes[0] = (byte)Integer.parseInt(strPtrBytes[0], 16);
                    ptrBytes[1] = (byte)Integer.parseInt(strPtrBytes[1], 16);
                    
                    try 
                    {
                        RandomAccessFile theGame = new RandomAccessFile(fileGame, "rws");
                        // The table slot for message n is two bytes at tableOffset + 2n. msgCount
                        // grows only after the text write succeeds; a failed write stops the
                        // compile.
                        theGame.skipBytes(tableOffset + msgCount*2);
                        theGame.write(ptrBytes);
                        theGame.close();
                    }
                    catch (FileNotFoundException ex) 
                    {
                        JOptionPane.showMessageDialog(this, "Game file not found.");
                        // A failed pointer write returns before the text is written; messages
                        // written earlier in the loop stay in the file.
                        return;
                    }
                    catch (IOException ex) 
                    {
                        Logger.getLogger(CastleFynn.class.getName()).log(Level.SEVERE, null, ex);
                        return;
                    }

                    try 
                    {
                        RandomAccessFile theGame = new RandomAccessFile(fileGame, "rws");
                        theGame.skipBytes(writeOffset);
                        theGame.write(finalBytes);
                        theGame.close();
                        // The next message starts right after this one's terminator, so messages
                        // are packed with no gaps.
                        writeOffset += finalBytes.length;
                        msgCount++;
                    } 
                    catch (FileNotFoundException ex) 
                    {
                        JOptionPane.showMessageDialog(this, "Game file not found.");
                        return;
                    } 
                    catch (IOException ex) 
                    {
                        Logger.getLogger(CastleFynn.class.getName()).log(Level.SEVERE, null, ex);
                        return;
                    }
                }
                JOptionPane.showMessageDialog(this, "Compile complete!");
                // Reloads the ROM so the editor shows the text and offsets as they are now stored.
                jButtonOpenLastLoaded.doClick();
            }
            catch (ArrayIndexOutOfBoundsException error)
            {
                // Reached from either size check or a MAX_SPACE overflow. When the check inside
                // the loop fires, the region was already filled with 0xFF, so the messages not yet
                // written no longer hold their old text in the file.
                JOptionPane.showMessageDialog(this, "Cannot compile. Too much text.\nPlease use less text.");
            }
    }                                                  

    /**
     * Encodes only the selected message, then writes it at the offset in the Message Offset field
     * and its pointer into slot index of the bank's table.
     */
    private void jButtonCompileMsgActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        msgSuperArray[jComboBoxMsgList.getSelectedIndex()] = jTextAreaTable.getText();

        int index = jComboBoxMsgList.getSelectedIndex();
        String baseString = msgSuperArray[index];
        
        String strOffset = jTextFieldOffset.getText();
        // The offset field can be edited to move the message; it is parsed as hex without 0x.
        int writeOffset = Integer.parseInt(strOffset, 16);
        
        int tableOffset = 0;
        int bankIndex = 0;
        
        if (jComboBoxBankSelect.getSelectedItem() == "Bank 1")
        {
            tableOffset = BANK1_TBL_OFFSET;
            bankIndex = 1;
        }
        else if (jComboBoxBankSelect.getSelectedItem() == "Bank 2")
        {
            tableOffset = BANK2_TBL_OFFSET;
            bankIndex = 2;
        }
        else if (jComboBoxBankSelect.getSelectedItem() == "Bank 3")
        {
            tableOffset = BANK3_TBL_OFFSET;
            bankIndex = 3;
        }
        else if (jComboBoxBankSelect.getSelectedItem() == "Battle Messages")
        {
            tableOffset = BTL_TBL_OFFSET;
            bankIndex = 4;
        }
        else if (jComboBoxBankSelect.getSelectedItem() == "Misc. 1")
        {
            tableOffset = MISC1_TBL_OFFSET;
            bankIndex = 5;
        }
        else if (jComboBoxBankSelect.getSelectedItem() == "Misc. 2")
        {
            tableOffset = MISC2_TBL_OFFSET;
            bankIndex = 6;
        }
        else if (jComboBoxBankSelect.getSelectedItem() == "Enemy Names")
        {
            tableOffset = ENEMY_TBL_OFFSET;
            bankIndex = 7;
        }
        else if (jComboBoxBankSelect.getSelectedItem() == "Attacks")
        {
            tableOffset = ATTACK_TBL_OFFSET;
            bankIndex = 8;
        }
        
        byte textBytes [] = new byte [MAX_SPACE];
        // Same conversion as the bank compile; the byte count comes back in writeByteLimit.
        convertMsgToBytes(baseString, textBytes);
            
        byte finalBytes [] = new byte [writeByteLimit + 1];
        
        for (int i = 0; i < writeByteLimit; i++)
        {
            finalBytes[i] = textBytes[i];
        }
        
        // Terminator, as in the bank compile.
        finalBytes[writeByteLimit] = 0x0;
        
        // Same offset-to-pointer conversion as in the bank compile, for example Bank 1 offset
        // 0x11244 to 0x1234, stored as bytes 34 12.
        int pointerBuffer = writeOffset;
            
        pointerBuffer = pointerBuffer - 0x10010;

        if (bankIndex == 2 || bankIndex == 5 || bankIndex == 6)
        {
            pointerBuffer = pointerBuffer - 0x10000;
        }
        else if (bankIndex == 3)
        {
            pointerBuffer = pointerBuffer - 0x1C000;
        }
        else if (bankIndex == 4 || bankIndex == 7 || bankIndex == 8)
        {
            pointerBuffer = pointerBuffer + 0x4000;
        }

        String ptrString = Integer.toHexString(pointerBuffer);

        String strPtrBytes [] = new String [2];

        strPtrBytes[0] = ptrString.substring(2, 4);
        strPtrBytes[1] = ptrString.substring(0, 2);
            
        byte ptrBytes [] = new byte [2];

        ptrBytes[0] = (byte)Integer.parseInt(strPtrBytes[0], 16);
        ptrBytes[1] = (byte)Integer.parseInt(strPtrBytes[1], 16);
        
        try 
        {
            RandomAccessFile theGame = new RandomAccessFile(fileGame, "rws");
            // Slot index*2 from the table start, where index is the message's position in the
            // list, counted from 0.
            theGame.skipBytes(tableOffset + index*2);
            theGame.write(ptrBytes);
            theGame.close();
        }
        catch (FileNotFoundException ex) 
        {
            JOptionPane.showMessageDialog(this, "Game file not found.");
            return;
        }
        catch (IOException ex) 
        {
            Logger.getLogger(CastleFynn.class.getName()).log(Level.SEVERE, null, ex);
            return;
        }

        try 
        {
            RandomAccessFile theGame = new RandomAccessFile(fileGame, "rws");
            // Writes writeByteLimit + 1 bytes at writeOffset. Unlike the bank compile, it checks
            // no space limit and does not reload the file afterwards.
            theGame.skipBytes(writeOffset);
            theGame.write(finalBytes);
            theGame.close();
        } 
        catch (FileNotFoundException ex) 
        {
            JOptionPane.showMessageDialog(this, "Game file not found.");
            return;
        } 
        catch (IOException ex) 
        {
            Logger.getLogger(CastleFynn.class.getName()).log(Level.SEVERE, null, ex);
            return;
        }
        JOptionPane.showMessageDialog(this, "Compile complete!");
    }                                                 

    private void jComboBoxBankSelectActionPerformed(java.awt.event.ActionEvent evt) {                                                    
        // populateMsgList runs first, so the list has one item per message that readData then
        // decodes.
        populateMsgList();
        readData();
    }                                                   

    private void jComboBoxSelectTableActionPerformed(java.awt.event.ActionEvent evt) {                                                     
        // The new table is loaded first. An open ROM is then decoded again, since msgSuperArray
        // was built with the old table; openROM stays false until a bank has been read.
        readTable();
        if (openROM)
        {
            jButtonOpenLastLoadedActionPerformed(evt);
        }
    }                                                    
    
    /**
     * Encodes editor text into textBytes and leaves the byte count in writeByteLimit. Bracketed
     * names become their raw code text first, selected table entries are forced to their own byte,
     * and a left-to-right scan turns each [XY] into byte XY. Anything else becomes a two-character
     * table entry if one matches, otherwise a one-character entry.
     */
    private void convertMsgToBytes (String baseString, byte textBytes [])
    {
        boolean enableDTE = true;
        
        // Two hex digits per output byte; they are parsed into textBytes at the end.
        String strHexBytes [] = new String [MAX_SPACE];

        // Line breaks are encoded through the table's '/' entry, the one convertFromTable shows as
        // a line break.
        baseString = baseString.replace("\n", "/");
        for (int i = 0; i < NAME_AMOUNT; i++)
        {
            if (i < 30 || i > 56) //Skips the escape code entries
            {
                // Reverses the substitution in readData: '[' + name + ']' becomes its code text,
                // such as [18][EB]. Rows past 66 hold empty strings, so their pass removes any
                // '[]' from the text.
                baseString = baseString.replace("[" + nameCode[i][1] + "]", nameCode[i][0]);
            }
        }

        // Table entries in these slots are replaced by their bracketed code, so they are emitted
        // as their own byte. Otherwise the searches below would take the lowest index with the
        // same text.
        final int OTHER_SIZE = 20;
        // Slots 17–19 stay empty strings; replacing an empty string with an empty string leaves
        // the text unchanged.
        String otherCodes [][] = new String [OTHER_SIZE][2];

        for (int i = 0; i < OTHER_SIZE; i++)
        {
            otherCodes[i][0] = ""; otherCodes[i][1] = "";
        }

        // Each code is lowercase hex, so table[0x6E] becomes [6e]; the bracket step below
        // uppercases the digits before parsing.
        otherCodes[0][0] = table[0x6E]; otherCodes[0][1] = "[" + Integer.toHexString(0x6E) + "]";
        otherCodes[1][0] = table[0x6F]; otherCodes[1][1] = "[" + Integer.toHexString(0x6F) + "]";
        otherCodes[2][0] = table[0x70]; otherCodes[2][1] = "[" + Integer.toHexString(0x70) + "]";
        otherCodes[3][0] = table[0x71]; otherCodes[3][1] = "[" + Integer.toHexString(0x71) + "]";
        otherCodes[4][0] = table[0x72]; otherCodes[4][1] = "[" + Integer.toHexString(0x72) + "]";
        otherCodes[5][0] = table[0x73]; otherCodes[5][1] = "[" + Integer.toHexString(0x73) + "]";
        otherCodes[6][0] = table[0x74]; otherCodes[6][1] = "[" + Integer.toHexString(0x74) + "]";
        otherCodes[7][0] = table[0x75]; otherCodes[7][1] = "[" + Integer.toHexString(0x75) + "]";
        otherCodes[8][0] = table[0x76]; otherCodes[8][1] = "[" + Integer.toHexString(0x76) + "]";
        otherCodes[9][0] = table[0x77]; otherCodes[9][1] = "[" + Integer.toHexString(0x77) + "]";
        otherCodes[10][0] = table[0xCA]; otherCodes[10][1] = "[" + Integer.toHexString(0xCA) + "]";
        otherCodes[11][0] = table[0xCB]; otherCodes[11][1] = "[" + Integer.toHexString(0xCB) + "]";
        otherCodes[12][0] = table[0xCC]; otherCodes[12][1] = "[" + Integer.toHexString(0xCC) + "]";
        otherCodes[13][0] = table[0xCD]; otherCodes[13][1] = "[" + Integer.toHexString(0xCD) + "]";
        otherCodes[14][0] = table[0xCE]; otherCodes[14][1] = "[" + Integer.toHexString(0xCE) + "]";
        otherCodes[15][0] = table[0xCF]; otherCodes[15][1] = "[" + Integer.toHexString(0xCF) + "]";
        otherCodes[16][0] = table[0xC3]; otherCodes[16][1] = "[" + Integer.toHexString(0xC3) + "]";

        for (int i = 0; i < OTHER_SIZE; i++) /* Replace these table entries with their bracketed hex codes */
        {
            baseString = baseString.replace(otherCodes [i][0], otherCodes [i][1]);
        }

        int i = 0; /* Counts through each index of baseString */

        int byteIndex = 0; /* Counts through each index of strHexBytes */
        int strLength = baseString.length();
        // Starts at the character count and shrinks as several characters fold into one byte: -3
        // for [XY], -1 for a matched pair and -1 for a character with no entry. It therefore ends
        // equal to byteIndex, the count of bytes produced.
        int byteLimit = strLength;

        boolean success = false;

        while (i < strLength)
        {
            success = false;

            // Each pass consumes one token; the lookahead characters are read only when they exist
            // within the string.
            String char1 = String.valueOf(baseString.charAt(i));
            String char2 = "";
            String char3 = "";
            String char4 = "";

            boolean canUseChar2 = false;
            boolean canUseChar3 = false;
            boolean canUseChar4 = false;

            if (i < strLength-1)
            {
                char2 = String.valueOf(baseString.charAt(i+1));
                canUseChar2 = true;
            }
            if (i < strLength-2)
            {
                char3 = String.valueOf(baseString.charAt(i+2));
                canUseChar3 = true;
            }
            if (i < strLength-3)
            {
                char4 = String.valueOf(baseString.charAt(i+3));
                canUseChar4 = true;
            }

            if (canUseChar4 && success == false)
            {
                // Only the two brackets are checked. The two characters between them must be hex
                // digits, or Integer.parseInt fails at the end; for example, '[1f]' yields byte
                // 0x1F.
                if (char1.equals("[") && char4.equals("]"))
                {
                    String hexDigits = char2 + char3;
                    strHexBytes[byteIndex] = hexDigits.toUpperCase();
                    i += 4;
                    byteIndex++;
                    // Four characters became one byte.
                    byteLimit -= 3;
                    success = true;
                }
            }

            if (enableDTE == true && canUseChar2 && success == false)
            {
                // Takes the lowest index whose entry equals both characters, so a pair wins over
                // single characters. If some entry were 'th', 'the' would encode as that byte plus
                // a one-character lookup for 'e'.
                for (int a = 0; a < TABLE_SIZE; a++)
                {
                    if (table[a].equals(char1 + char2))
                    {
                        strHexBytes[byteIndex] = Integer.toHexString(a).toUpperCase();
                        i += 2;
                        byteIndex++;
                        // Two characters became one byte.
                        byteLimit -= 1;
                        success = true;
                        break;
                    }
                }
            }

            if (success == false)
            {
                // Lowest index whose entry equals the single character; a character alone keeps
                // byteLimit unchanged.
                for (int a = 0; a < TABLE_SIZE; a++)
                {
                    if (table[a].equals(char1))
                    {
                        strHexBytes[byteIndex] = Integer.toHexString(a).toUpperCase();
                        i += 1;
                        byteIndex++;
                        success = true;
                        break;
                    }
                }
            }

            // A character with no table entry has no byte, so it is left out.
            if (success == false)
            {
                i += 1;
                byteLimit -= 1;
            }
        }

        // For example, '[1f]' followed by a character found at index 0x5A: byteLimit goes from 5
        // to 2, and textBytes receives 0x1F then 0x5A.
        for (int a = 0; a < byteLimit; a++)
        {
            textBytes[a] = (byte)Integer.parseInt(strHexBytes[a], 16);
        }
        
        // Callers copy textBytes[0] to textBytes[writeByteLimit - 1] and append the terminator
        // themselves.
        writeByteLimit = byteLimit;
    }
    
    /**
     * No bank may exceed 256 messages, the size of msgSuperArray and hexOffsets.
     */
    private void populateMsgList()
    {
        // Same message count that readData uses for the selected bank, so list index i refers to
        // msgSuperArray[i].
        int listAmount = 0;
        
        if (jComboBoxBankSelect.getSelectedItem() == "Bank 1")
        {
            listAmount = BANK1_MAX;
        }
        else if (jComboBoxBankSelect.getSelectedItem() == "Bank 2")
        {
            listAmount = BANK2_MAX;
        }
        else if (jComboBoxBankSelect.getSelectedItem() == "Bank 3")
        {
            listAmount = BANK3_MAX;
        }
        else if (jComboBoxBankSelect.getSelectedItem() == "Battle Messages")
        {
            listAmount = BTL_MSG_MAX;
        }
        else if (jComboBoxBankSelect.getSelectedItem() == "Misc. 1")
        {
            listAmount = MISC1_MAX;
        }
        else if (jComboBoxBankSelect.getSelectedItem() == "Misc. 2")
        {
            listAmount = MISC2_MAX;
        }
        else if (jComboBoxBankSelect.getSelectedItem() == "Enemy Names")
        {
            listAmount = ENEMY_MAX;
        }
        else if (jComboBoxBankSelect.getSelectedItem() == "Attacks")
        {
            listAmount = ATTACK_MAX;
        }
        
        jComboBoxMsgList.removeAllItems();
        for (int i = 1; i <= listAmount; i++)
        {
            // Items are labelled from 1, while the selected index used into msgSuperArray counts
            // from 0.
            jComboBoxMsgList.addItem("Message " + i);
        }
    }
    
    /**
     * Decodes the selected bank of fileGame into msgSuperArray and hexOffsets. It reads the
     * pointer table, turns each entry into a file offset, scans each message to its terminator and
     * converts it byte by byte. It then replaces raw name codes with bracketed names and shows
     * message 1. On the first load after resetVars it calls retrieveNameCodes, which switches the
     * bank combo.
     */
    private void readData()
    {
        jPanelMain.setVisible(true);
        jPanelControl.setVisible(true);
        
        int selectedBank = 0;
        int readOffset = 0;
        int arraySize = 0;
        int max = 0;
        int superSize = 0;
        
        try 
        {
            // BANK1_MAX equals the array length, 256, so every slot starts empty before the
            // messages are appended.
            for (int i = 0; i < BANK1_MAX; i++)
            {
                msgSuperArray[i] = "";
            }
            if (jComboBoxBankSelect.getSelectedItem() == "Bank 1")
            {
                selectedBank = 1;
                readOffset = BANK1_TBL_OFFSET;
                max = BANK1_MAX;
                superSize = BANK1_SIZE;
            }
            else if (jComboBoxBankSelect.getSelectedItem() == "Bank 2")
            {
                selectedBank = 2;
                readOffset = BANK2_TBL_OFFSET;
                max = BANK2_MAX;
                superSize = BANK2_SIZE;
            }
            else if (jComboBoxBankSelect.getSelectedItem() == "Bank 3")
            {
                selectedBank = 3;
                readOffset = BANK3_TBL_OFFSET;
                max = BANK3_MAX;
                superSize = BANK3_SIZE;
            }
            else if (jComboBoxBankSelect.getSelectedItem() == "Battle Messages")
            {
                selectedBank = 4;
                readOffset = BTL_TBL_OFFSET;
                max = BTL_MSG_MAX;
                superSize = BTL_SIZE;
            }
            else if (jComboBoxBankSelect.getSelectedItem() == "Misc. 1")
            {
                selectedBank = 5;
                readOffset = MISC1_TBL_OFFSET;
                max = MISC1_MAX;
                superSize = MISC1_SIZE;
            }
            else if (jComboBoxBankSelect.getSelectedItem() == "Misc. 2")
            {
                selectedBank = 6;
                readOffset = MISC2_TBL_OFFSET;
                max = MISC2_MAX;
                superSize = MISC2_SIZE;
            }
            else if (jComboBoxBankSelect.getSelectedItem() == "Enemy Names")
            {
                selectedBank = 7;
                readOffset = ENEMY_TBL_OFFSET;
                max = ENEMY_MAX;
                superSize = ENEMY_SIZE;
            }
            else if (jComboBoxBankSelect.getSelectedItem() == "Attacks")
            {
                selectedBank = 8;
                readOffset = ATTACK_TBL_OFFSET;
                max = ATTACK_MAX;
                superSize = ATTACK_SIZE;
            }
            
            // Shown in hex; the bank compile reads this field back as its space limit.
            jTextFieldMaxBytes.setText(Integer.toHexString(superSize));
            
            // Two bytes per pointer-table entry.
            arraySize = max * 2;
        byte buffer[] = new byte[arraySize];
        int intBytes[] = new int[arraySize];
        
        String display = "";
        
        FileInputStream inputStream = new FileInputStream(fileGame);
        inputStream.skip(readOffset);
        inputStream.read(buffer);

        for (int j = 0; j < arraySize; j++)
        {
            intBytes[j] = Byte.toUnsignedInt(buffer[j]);
        }
        /* Get one array with each text block pointer. This is an array with two columns per message. 
        Each one is a byte of the pointer. We have to align them in the second "conditional" phase below. */
        int ptrTbl [][] = new int [max][2];
        
        for (int j = 0; j < max; j++)
        {
            // Entries are stored low byte first: byte 2j is the low byte and byte 2j+1 the high
            // byte.
            ptrTbl[j][0] = intBytes[j*2 + 1];
            
            // Adds 0x10 to the low byte with a carry into the high byte. A low byte below 0xF0
            // just gains 16; otherwise it wraps by 240 and the high byte gains 1. Bytes 34 12 give
            // 0x1244, and F5 12 give 0x1305, which is 0x12F5 + 0x10.
            if (intBytes[j*2] < 240)
            {
                ptrTbl[j][1] = intBytes[j*2] + 16;
            }
            else
            {
                ptrTbl[j][1] = intBytes[j*2] - 240;
                ptrTbl[j][0] = ptrTbl[j][0] + 1;
            }
        }
        
        /* Cast these integers as strings so each byte of the pointer is in the right format. 
           If there is only one digit for either one then the value needs to have a char "0" prepended. */
        String ptrArray [][] = new String [max][2];
        for (int j = 0; j < max; j++)
        {
            ptrArray[j][0] = Integer.toHexString(ptrTbl[j][0]);
            ptrArray[j][1] = Integer.toHexString(ptrTbl[j][1]);

            switch (ptrArray[j][0])
            {
                case "0": ptrArray[j][0] = "00"; break;
                case "1": ptrArray[j][0] = "01"; break;
                case "2": ptrArray[j][0] = "02"; break;
                case "3": ptrArray[j][0] = "03"; break;
                case "4": ptrArray[j][0] = "04"; break;
                case "5": ptrArray[j][0] = "05"; break;
                case "6": ptrArray[j][0] = "06"; break;
                case "7": ptrArray[j][0] = "07"; break;
                case "8": ptrArray[j][0] = "08"; break;
                case "9": ptrArray[j][0] = "09"; break;
                case "a": ptrArray[j][0] = "0a"; break;
                case "b": ptrArray[j][0] = "0b"; break;
                case "c": ptrArray[j][0] = "0c"; break;
                case "d": ptrArray[j][0] = "0d"; break;
                case "e": ptrArray[j][0] = "0e"; break;
                case "f": ptrArray[j][0] = "0f"; break;
            }
            
            switch (ptrArray[j][1])
            {
                case "0": ptrArray[j][1] = "00"; break;
                case "1": ptrArray[j][1] = "01"; break;
                case "2": ptrArray[j][1] = "02"; break;
                case "3": ptrArray[j][1] = "03"; break;
                case "4": ptrArray[j][1] = "04"; break;
                case "5": ptrArray[j][1] = "05"; break;
                case "6": ptrArray[j][1] = "06"; break;
                case "7": ptrArray[j][1] = "07"; break;
                case "8": ptrArray[j][1] = "08"; break;
                case "9": ptrArray[j][1] = "09"; break;
                case "a": ptrArray[j][1] = "0a"; break;
                case "b": ptrArray[j][1] = "0b"; break;
                case "c": ptrArray[j][1] = "0c"; break;
                case "d": ptrArray[j][1] = "0d"; break;
                case "e": ptrArray[j][1] = "0e"; break;
                case "f": ptrArray[j][1] = "0f"; break;
            }
        }
        
        String strOffsetArray [] = new String [max];
        
        for (int j = 0; j < max; j++)
        {
            // High byte then low byte, for example '12' + '44' gives '1244'.
            strOffsetArray[j] = ptrArray[j][0] + ptrArray[j][1];
        }
        
        int intOffsetArray [] = new int [max];
        
        for (int j = 0; j < max; j++)
        {
            intOffsetArray[j] = Integer.parseInt(strOffsetArray[j], 16);
            // With the earlier +0x10, pointer p maps to file offset p + 0x10010 for Bank 1, p +
            // 0x20010 for banks 2, 5 and 6, p + 0x2C010 for Bank 3 and p + 0xC010 for banks 4, 7
            // and 8. For example, 0x1234 in Bank 1 gives 0x11244.
            intOffsetArray[j] = intOffsetArray[j] + 0x10000;
            if (selectedBank == 2 || selectedBank == 5 || selectedBank == 6)
            {
                intOffsetArray[j] = intOffsetArray[j] + 0x10000;
            }
            else if (selectedBank == 3)
            {
                intOffsetArray[j] = intOffsetArray[j] + 0x1C000;
            }
            else if (selectedBank == 4 || selectedBank == 7 || selectedBank == 8)
            {
                intOffsetArray[j] = intOffsetArray[j] - 0x4000;
            }
        }

        for (int j = 0; j < max; j++)
        {
            // Lowercase hex without 0x, the form the offset fields display.
            hexOffsets[j] = Integer.toHexString(intOffsetArray[j]);
        }
        
        inputStream.close();
        
        // Each message is read twice, once to find its length and once to fetch its bytes, and
        // each read uses a fresh stream skipped to the message's offset.
        for (int j = 0; j < max; j++)
        {
        FileInputStream in = new FileInputStream(fileGame);
        in.skip(intOffsetArray[j]);
            
        int tempMsgSize = 0;
        int previousByte = 0x00;
        int checkByte = 0x00;

        // Scans at most superSize bytes, and the length includes the terminator. A 0x00 right
        // after 0x10, 0x14, 0x18, 0x1A or 0x1B is a parameter, not the end: bytes 41 18 00 42 00
        // give length 5.
        for(int a = 0; a < superSize; a++)
        {
            tempMsgSize++;
            checkByte = in.read();
            
            if (checkByte == 0x00 && previousByte != 0x10 && previousByte != 0x14 && previousByte != 0x18 && previousByte != 0x1A && previousByte != 0x1B)
            {
                break;
            }
            previousByte = checkByte;
        }
        
        in.close();
        
        // Sized from the scan above, terminator included.
        byte msgBuffer[] = new byte[tempMsgSize];
        int intMsgBytes[] = new int[tempMsgSize];
        String converted [] = new String [tempMsgSize];
        
        FileInputStream input = new FileInputStream(fileGame);
        input.skip(intOffsetArray[j]);
        
        input.read(msgBuffer);
        
        for (int a = 0; a < tempMsgSize; a++)
        {
            intMsgBytes[a] = Byte.toUnsignedInt(msgBuffer[a]);
        }
        
        for (int a = 0; a < tempMsgSize; a++)
        {
            // convertFromTable keeps the previous byte between calls, so bytes must be fed in
            // order. A message that ends on its 0x00 terminator leaves that state at 0 for the
            // next message.
            converted[a] = convertFromTable(intMsgBytes[a]);
        }
        
        for (int a = 0; a < tempMsgSize; a++)
        {
            // Converted pieces may be empty, one character or several, and are appended in byte
            // order.
            msgSuperArray[j] = msgSuperArray[j] + converted[a];
        }
        
        input.close();
        }
        
            // Name codes come from the Misc. 1 bank of this ROM and are fetched once after each
            // resetVars.
            if (nameCodesRetrieved == false)
            {
                retrieveNameCodes();
            }
            
            // Rows 0–29 and 57–66 turn raw code text such as [18][EB] into '[' + name + ']', the
            // form convertMsgToBytes turns back into code text. Rows 30–56 are left for the
            // preview.
            for (int j = 0; j < max; j++)
            {
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[0][0], "[" + nameCode[0][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[1][0], "[" + nameCode[1][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[2][0], "[" + nameCode[2][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[3][0], "[" + nameCode[3][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[4][0], "[" + nameCode[4][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[5][0], "[" + nameCode[5][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[6][0], "[" + nameCode[6][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[7][0], "[" + nameCode[7][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[8][0], "[" + nameCode[8][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[9][0], "[" + nameCode[9][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[10][0], "[" + nameCode[10][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[11][0], "[" + nameCode[11][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[12][0], "[" + nameCode[12][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[13][0], "[" + nameCode[13][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[14][0], "[" + nameCode[14][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[15][0], "[" + nameCode[15][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[16][0], "[" + nameCode[16][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[17][0], "[" + nameCode[17][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[18][0], "[" + nameCode[18][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[19][0], "[" + nameCode[19][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[20][0], "[" + nameCode[20][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[21][0], "[" + nameCode[21][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[22][0], "[" + nameCode[22][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[23][0], "[" + nameCode[23][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[24][0], "[" + nameCode[24][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[25][0], "[" + nameCode[25][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[26][0], "[" + nameCode[26][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[27][0], "[" + nameCode[27][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[28][0], "[" + nameCode[28][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[29][0], "[" + nameCode[29][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[57][0], "[" + nameCode[57][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[58][0], "[" + nameCode[58][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[59][0], "[" + nameCode[59][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[60][0], "[" + nameCode[60][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[61][0], "[" + nameCode[61][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[62][0], "[" + nameCode[62][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[63][0], "[" + nameCode[63][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[64][0], "[" + nameCode[64][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[65][0], "[" + nameCode[65][1] + "]");
                msgSuperArray[j] = msgSuperArray[j].replace(nameCode[66][0], "[" + nameCode[66][1] + "]");

                if (readJapan == true)
                {
                    // With the Japanese table, every '=' is removed from the decoded text.
                    msgSuperArray[j] = msgSuperArray[j].replace("=", "");
                }
            }
            display = msgSuperArray[0];
            // Shows message 1 and its preview.
            jTextAreaTable.setText(display);
            updateTextPreview();
            jTextFieldOffset.setText(hexOffsets[0]);
            // Both offset fields start at message 1's offset; Bank Offset is where the bank
            // compile starts packing.
            jTextFieldBankOffset.setText(hexOffsets[0]);
            
            // Marks a ROM as loaded, so a table change reloads it.
            openROM = true;
        } 
            catch (FileNotFoundException exp) 
            {
                // Read failures are only printed; the panels stay shown, holding whatever was
                // decoded before the failure.
                System.out.println("File not found.");
            }
            catch (IOException ex) 
            {
                System.out.println("Error reading file");
            }
    }
    
    /**
     * Fills nameCode from the Misc. 1 bank of the current ROM plus fixed rows, then restores the
     * bank the user had selected.
     */
    private void retrieveNameCodes()
    {
        // Saved by index, so the user's bank can be selected again at the end.
        int previous = jComboBoxBankSelect.getSelectedIndex();
        // Changing the selection fires the bank combo's action handler, which repopulates the list
        // and reloads msgSuperArray from Misc. 1, so the slot numbers below refer to that bank.
        jComboBoxBankSelect.setSelectedItem("Misc. 1");
        
        // Rows not assigned below stay empty strings.
        for (int i = 0; i < NAME_AMOUNT; i++)
        {
            nameCode[i][0] = ""; nameCode[i][1] = "";
        }

        /* Name and item codes, resolved from the Misc. 1 bank */
        nameCode[0][0] = "[18][EB]"; nameCode[0][1] = msgSuperArray[234];
        // In each [18][XY] row the slot is XY minus one: [18][EB] is 0xEB = 235, slot 234, and
        // [18][2F] is 0x2F = 47, slot 46.
        nameCode[1][0] = "[18][ED]"; nameCode[1][1] = msgSuperArray[236];
        nameCode[2][0] = "[18][EE]"; nameCode[2][1] = msgSuperArray[237];
        nameCode[3][0] = "[18][EF]"; nameCode[3][1] = msgSuperArray[238];
        nameCode[4][0] = "[18][F0]"; nameCode[4][1] = msgSuperArray[239];
        nameCode[5][0] = "[18][F1]"; nameCode[5][1] = msgSuperArray[240];
        nameCode[6][0] = "[18][F2]"; nameCode[6][1] = msgSuperArray[241];
        nameCode[7][0] = "[18][F3]"; nameCode[7][1] = msgSuperArray[242];
        nameCode[8][0] = "[18][F4]"; nameCode[8][1] = msgSuperArray[243];
        nameCode[9][0] = "[18][F5]"; nameCode[9][1] = msgSuperArray[244];
        nameCode[10][0] = "[18][F6]"; nameCode[10][1] = msgSuperArray[245];
        nameCode[11][0] = "[18][F7]"; nameCode[11][1] = msgSuperArray[246];
        nameCode[12][0] = "[18][F8]"; nameCode[12][1] = msgSuperArray[247];
        nameCode[13][0] = "[18][F9]"; nameCode[13][1] = msgSuperArray[248];
        nameCode[14][0] = "[18][FA]"; nameCode[14][1] = msgSuperArray[249];
        nameCode[15][0] = "[18][FB]"; nameCode[15][1] = msgSuperArray[250];
        nameCode[16][0] = "[18][FC]"; nameCode[16][1] = msgSuperArray[251];
        nameCode[17][0] = "[18][FD]"; nameCode[17][1] = msgSuperArray[252];
        nameCode[18][0] = "[18][FE]"; nameCode[18][1] = msgSuperArray[253];
        nameCode[19][0] = "[18][FF]"; nameCode[19][1] = msgSuperArray[254];
        nameCode[20][0] = "[18][2F]"; nameCode[20][1] = msgSuperArray[46];
        // Item names carry itemIndicate, so the editor shows them as [prefix + name], and
        // convertNameCodes can drop the prefix in the preview.
        nameCode[21][0] = "[18][01]"; nameCode[21][1] = itemIndicate + msgSuperArray[0];
        nameCode[22][0] = "[18][02]"; nameCode[22][1] = itemIndicate + msgSuperArray[1];
        nameCode[23][0] = "[18][03]"; nameCode[23][1] = itemIndicate + msgSuperArray[2];
        nameCode[24][0] = "[18][09]"; nameCode[24][1] = itemIndicate + msgSuperArray[8];
        /* Fixed default names for the party name codes */
        nameCode[25][0] = "[10][02]"; nameCode[25][1] = "Firion";
        nameCode[26][0] = "[11][02]"; nameCode[26][1] = "Maria";
        nameCode[27][0] = "[12][02]"; nameCode[27][1] = "Guy";
        nameCode[28][0] = "[13][02]"; nameCode[28][1] = "SLOT_4";
        nameCode[29][0] = "[07]"; nameCode[29][1] = "Leon";
        
        // Preview only: [...] is shown as a single ellipsis character.
        nameCode[30][0] = "[...]"; nameCode[30][1] = "…";

        /* Escape codes */
        nameCode[31][0] = "[$[00]"; nameCode[31][1] = "[";
        // Rows 31–56 are skipped both when encoding and when decoding; only convertNameCodes uses
        // them, turning each sequence into '['.
        nameCode[32][0] = "[$[01]"; nameCode[32][1] = "[";
        nameCode[33][0] = "[$[02]"; nameCode[33][1] = "[";
        nameCode[34][0] = "[$[03]"; nameCode[34][1] = "[";
        nameCode[35][0] = "[$[04]"; nameCode[35][1] = "[";
        nameCode[36][0] = "[$[05]"; nameCode[36][1] = "[";
        nameCode[37][0] = "[$[06]"; nameCode[37][1] = "[";
        // This row holds the fixed name instead of [07]. The preview pass at row 29 has already
        // turned [07] into that name by the time row 38 is applied.
        nameCode[38][0] = "[$Leon"; nameCode[38][1] = "[";
        nameCode[39][0] = "[$[08]"; nameCode[39][1] = "[";
        nameCode[40][0] = "[$[09]"; nameCode[40][1] = "[";
        nameCode[41][0] = "[$[0A]"; nameCode[41][1] = "[";
        nameCode[42][0] = "[$[0B]"; nameCode[42][1] = "[";
        nameCode[43][0] = "[$[0C]"; nameCode[43][1] = "[";
        nameCode[44][0] = "[$[0D]"; nameCode[44][1] = "[";
        nameCode[45][0] = "[$[0E]"; nameCode[45][1] = "[";
        nameCode[46][0] = "[$[0F]"; nameCode[46][1] = "[";
        nameCode[47][0] = "[$[10]"; nameCode[47][1] = "[";
        nameCode[48][0] = "[$[11]"; nameCode[48][1] = "[";
        nameCode[49][0] = "[$[12]"; nameCode[49][1] = "[";
        nameCode[50][0] = "[$[13]"; nameCode[50][1] = "[";
        nameCode[51][0] = "[$[14]"; nameCode[51][1] = "[";
        nameCode[52][0] = "[$[15]"; nameCode[52][1] = "[";
        nameCode[53][0] = "[$[16]"; nameCode[53][1] = "[";
        nameCode[54][0] = "[$[17]"; nameCode[54][1] = "[";
        nameCode[55][0] = "[$[18]"; nameCode[55][1] = "[";
        nameCode[56][0] = "[$[19]"; nameCode[56][1] = "[";
        
        // Items 4–8 and 10–14 follow the same slot rule: [18][04] is slot 3.
        nameCode[57][0] = "[18][04]"; nameCode[57][1] = itemIndicate + msgSuperArray[3];
        nameCode[58][0] = "[18][05]"; nameCode[58][1] = itemIndicate + msgSuperArray[4];
        nameCode[59][0] = "[18][06]"; nameCode[59][1] = itemIndicate + msgSuperArray[5];
        nameCode[60][0] = "[18][07]"; nameCode[60][1] = itemIndicate + msgSuperArray[6];
        nameCode[61][0] = "[18][08]"; nameCode[61][1] = itemIndicate + msgSuperArray[7];
        nameCode[62][0] = "[18][0A]"; nameCode[62][1] = itemIndicate + msgSuperArray[9];
        nameCode[63][0] = "[18][0B]"; nameCode[63][1] = itemIndicate + msgSuperArray[10];
        nameCode[64][0] = "[18][0C]"; nameCode[64][1] = itemIndicate + msgSuperArray[11];
        nameCode[65][0] = "[18][0D]"; nameCode[65][1] = itemIndicate + msgSuperArray[12];
        nameCode[66][0] = "[18][0E]"; nameCode[66][1] = itemIndicate + msgSuperArray[13];
        
        // Set before the selection is restored, so the reload that the restore triggers does not
        // fetch the codes again.
        nameCodesRetrieved = true;
        jComboBoxBankSelect.setSelectedIndex(previous);
    }    
    
    /**
     * Returns the text for one byte, using previousConverted. After 0x10, 0x14, 0x18, 0x1A or 0x1B
     * the byte is shown as two uppercase hex digits in brackets, which convertMsgToBytes writes
     * back as the same byte. Otherwise it is table[theByte], with 0x00 giving an empty string and
     * '/' a line break.
     */
    private String convertFromTable (int theByte)
    {
        String val = "";
        
        // The loop only finds i equal to theByte; a value outside 0–255 matches nothing and gives
        // an empty string.
        for (int i = 0; i < TABLE_SIZE; i++)
        {    
            if (theByte == i && theByte != 0x0 && previousConverted != 0x10 && previousConverted != 0x14 && previousConverted != 0x18 && previousConverted != 0x1A && previousConverted != 0x1B)
            {
                val = table[i];
            }
            else if (theByte == i && (previousConverted == 0x10 || previousConverted == 0x14 || previousConverted == 0x18 || previousConverted == 0x1A || previousConverted == 0x1B)) /* Special Sequence */
            {
                // Single digits are padded so the result always has the four-character [XY] shape
                // that convertMsgToBytes looks for; 0x18 followed by 0x05 gives [05].
                String strHexByte = Integer.toHexString(i).toUpperCase();
                
                switch (strHexByte)
                {
                    case "0": strHexByte = "00"; break;
                    case "1": strHexByte = "01"; break;
                    case "2": strHexByte = "02"; break;
                    case "3": strHexByte = "03"; break;
                    case "4": strHexByte = "04"; break;
                    case "5": strHexByte = "05"; break;
                    case "6": strHexByte = "06"; break;
                    case "7": strHexByte = "07"; break;
                    case "8": strHexByte = "08"; break;
                    case "9": strHexByte = "09"; break;
                    case "A": strHexByte = "0A"; break;
                    case "B": strHexByte = "0B"; break;
                    case "C": strHexByte = "0C"; break;
                    case "D": strHexByte = "0D"; break;
                    case "E": strHexByte = "0E"; break;
                    case "F": strHexByte = "0F"; break;
                }
                
                val = "[" + strHexByte + "]";
            }
        }
        
        // Applied after the lookup, so the '/' entry decodes to a line break; convertMsgToBytes
        // maps line breaks back to '/'.
        if (val.equals("/") == true)
        {
            val = "\n";
        }
        
        // Updated on every call, 0x00 included, so a terminator clears the parameter state for the
        // next byte.
        previousConverted = theByte;
        return val;
    }
    
    /**
     * Builds the preview text: raw codes and bracketed names become plain names, item prefixes are
     * dropped and escape sequences are folded. Without name codes it returns the text unchanged.
     */
    private String convertNameCodes (String display)
    {
        if (nameCodesRetrieved == true)
        {
            for (int i = 0; i < NAME_AMOUNT; i++)
            {
                // Row order matters: rows 0–29 run before rows 30–56, so text those rows produce
                // is already in place when the escape rows look for it.
                display = display.replace(nameCode[i][0], nameCode[i][1]);
                
                if (i < 30)
                {
                    // Removes the brackets readData put around names, so '[' + name + ']' shows as
                    // the bare name.
                    display = display.replace("[" + nameCode[i][1] + "]", nameCode[i][1]);
                }
                else if (i > 56)
                {
                    // Item names keep their brackets and lose only the prefix, so [Item_X] becomes
                    // [X]. The prefix is removed everywhere in the text on every row above 56.
                    display = display.replace(itemIndicate, "");
                }
            }
            if (readJapan == true && jComboBoxSelectTable.getSelectedItem().toString() == "Japanese")
            {
                /* Name code [18][EC] is shown as わたし in the Japanese preview */
                display = display.replace("[18][EC]", "わたし");
            }
        }
        
        jTextAreaPreview.setCaretPosition(0);
        return display;
    }
    
    private void updateTextPreview()
    {
        String display = jTextAreaTable.getText();
        
        // lines counts line-break characters, so the text has one more displayed line than that.
        int i = 0, lines = 0;
        
        while (i < display.length())
        {
            if (display.charAt(i) == '\n')
            {
                lines++;
            }
            i++;
        }
        
        // Three line breaks, four lines, leave the down button off; the up button is never
        // disabled here.
        if (lines < 4)
        {
            jButtonNextPage.setEnabled(false);
        }
        else
        {
            jButtonNextPage.setEnabled(true);
        }
        
        display = convertNameCodes(display);
        jTextAreaPreview.setText(display );
        // Scrolls the preview back to the start of the new text.
        jTextAreaPreview.setCaretPosition(0);
    }
           
    /**
     * @param args the command line arguments
     */
        public static void main(String args[])
        {
            /* Set the Nimbus look and feel */
            //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
            try 
            {
                // Uses Nimbus when it is installed; otherwise the loop ends and the default look
                // stays, and a failure while setting it is only logged.
                for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) 
                {
                    if ("Nimbus".equals(info.getName())) 
                    {
                        javax.swing.UIManager.setLookAndFeel(info.getClassName());
                        break;
                    }
                }
            } 
            catch (ClassNotFoundException ex) 
            {
                java.util.logging.Logger.getLogger(CastleFynn.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            } 
            catch (InstantiationException ex) 
            {
                java.util.logging.Logger.getLogger(CastleFynn.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            } 
            catch (IllegalAccessException ex) 
            {
                java.util.logging.Logger.getLogger(CastleFynn.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            } 
            catch (javax.swing.UnsupportedLookAndFeelException ex) 
            {
                java.util.logging.Logger.getLogger(CastleFynn.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            }
            //</editor-fold>
        
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() 
        {
            public void run() 
            {
                // Builds and shows the window on the event dispatch thread, where Swing components
                // must be created.
                new CastleFynn().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify                     
    private javax.swing.JButton jButtonCompileBank;
    private javax.swing.JButton jButtonCompileMsg;
    private javax.swing.JButton jButtonExportText;
    private javax.swing.JButton jButtonImportText;
    private javax.swing.JButton jButtonNextPage;
    private javax.swing.JButton jButtonOpenLastLoaded;
    private javax.swing.JButton jButtonOpenROM;
    private javax.swing.JButton jButtonPreviousPage;
    private javax.swing.JButton jButtonSaveChanges;
    private javax.swing.JButton jButtonUpdate;
    private javax.swing.JButton jButtonViewTable;
    private javax.swing.JComboBox jComboBoxBankSelect;
    private javax.swing.JComboBox jComboBoxMsgList;
    private javax.swing.JComboBox<String> jComboBoxSelectTable;
    private javax.swing.JLabel jLabelBankOffset;
    private javax.swing.JLabel jLabelLastLoaded;
    private javax.swing.JLabel jLabelMaxBytes;
    private javax.swing.JLabel jLabelOffsetLabel;
    private javax.swing.JLabel jLabelSelectedTable;
    private javax.swing.JList<String> jList1;
    private javax.swing.JPanel jPanelControl;
    private javax.swing.JPanel jPanelMain;
    private javax.swing.JPanel jPanelOffsets;
    private javax.swing.JPanel jPanelOpenButtons;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPanePreview;
    private javax.swing.JScrollPane jScrollPaneTable;
    private javax.swing.JTextArea jTextAreaPreview;
    private javax.swing.JTextArea jTextAreaTable;
    private javax.swing.JTextField jTextFieldBankOffset;
    private javax.swing.JTextField jTextFieldDirectory;
    private javax.swing.JTextField jTextFieldMaxBytes;
    private javax.swing.JTextField jTextFieldOffset;
    // End of variables declaration                   
}
