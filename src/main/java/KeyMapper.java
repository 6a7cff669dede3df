/*
 * Turns raw device key codes into the program's own key codes. A single instance, built when the
 * class loads, first works out the handset family from the microedition.platform property or from
 * which vendor classes can be loaded. It then picks the left, right, middle, clear and extra key
 * codes for that family, sometimes by asking a private PlatformCanvas for key names. mapKey later
 * compares incoming codes with these stored values and falls back on the canvas's game actions.
 * The finders read the platform string, so it must be set before they run; each finder catches
 * every Throwable and returns a default code instead.
 */
import javax.microedition.lcdui.Canvas;

public final class KeyMapper
{
    /**
     * Created during class initialisation, so platform probing and the key-name queries run once,
     * the first time the class is used.
     */
    private static final KeyMapper instance = new KeyMapper(); 
    
    /**
     * Never shown on screen; the mapper only asks it for key names and game actions.
     */
    private final Canvas canvas ;
    /**
     * One of "nokia", "SE", "samsung", "motorola", "siemens", "LG" or "NA". No finder has an "LG"
     * branch, so that value reaches each finder's final default.
     */
    private final String platform;
    
    /**
     * Raw codes that mapKey compares against. A finder may store 0 here, and a stored 0 matches
     * only a raw key code of 0.
     */
    private int softKeyLeftCode;
    private int softKeyRightCode;
    private int softKeyMiddleCode;
    /**
     * Like the middle key, these are 0 on most platforms and so only catch a raw code of 0.
     */
    private int clearKeyCode;
    private int extraKeyCode;

    //----------------------------------------------------------------------------------
    private KeyMapper()
    {
        // The canvas must exist before the finders run, because several of them call its
        // getKeyName.
        this.canvas = new PlatformCanvas(this);
        // Must be set before any finder is called, since each one branches on this string.
        this.platform = detectPlatform(); 
        
        System.out.println("FlatForm Name:" + platform);

        // The finders can run in any order: each reads only platform and canvas and writes its own
        // field.
        softKeyLeftCode = findLeftSoftKey();
        System.out.println("SOFTKEY_LEFT: " + softKeyLeftCode);
        
        softKeyRightCode = findRightSoftKey();
        softKeyMiddleCode = findMiddleSoftKey();
        clearKeyCode = findClearKey();
        extraKeyCode = findExtraKey();
    }
     

    //----------------------------------------------------------------------------------
    private static String detectPlatform()
    {
        String s;
        try
        {
            // A null property makes indexOf throw a NullPointerException. The catch swallows it,
            // so detection moves on to the class probes.
            s = System.getProperty("microedition.platform");
            // "Nokia" is tested before "SonyEricsson", so a property holding both gives "nokia".
            if (s.indexOf("Nokia") != -1 )
                return "nokia";      
            if (s.indexOf("SonyEricsson") != -1 )
                return "SE";
        }
        catch (Throwable e)
        {
            // ignore exceptions
        }
     
        // Each probe returns at the first class that loads, and the order decides when several are
        // present. The "samsung" class is tried first, then four "motorola" classes, one "siemens"
        // class and four "LG" classes. Catching Throwable also covers linkage errors raised while
        // loading.
        try
        {
            Class.forName("com.samsung.util.Vibration");
            return "samsung";
        }
        catch (Throwable t)
        {
            //ignore 
        }

        try
        {
            Class.forName("com.motorola.multimedia.Vibrator");
            return "motorola";
        }
        catch (Throwable t)
        {
            //ignore 
        }
        
        // Motorola class:
        try
        {
            Class.forName("com.motorola.graphics.j3d.Effect3D");
            return "motorola";
        }
        catch (Throwable t)
        {
            //ignore 
        }

        try
        {
            Class.forName("com.motorola.multimedia.Lighting");
            return "motorola";
        }
        catch (Throwable t)
        {
            //ignore 
        }

        try
        {
            Class.forName("com.motorola.multimedia.FunLight");
            return "motorola";
        }
        catch (Throwable t)
        {
            //ignore 
        }

        //check siemens
        try 
        {
            Class.forName("com.siemens.mp.io.File"); 
            return "siemens";
        } 
        catch (Throwable t) 
        {
            //ignore
        }

        //check LG
        try 
        {
            Class.forName("mmpp.media.MediaPlayer"); 
            return "LG";
        }
        catch (Throwable t) 
        {
            //ignore
        }

        try 
        {
            Class.forName("mmpp.phone.Phone"); 
            return "LG";
        }
        catch (Throwable t) 
        {
            //ignore
        }

        try 
        {
            Class.forName("mmpp.lang.MathFP"); 
            return "LG";
        }
        catch (Throwable t) 
        {
            //ignore
        }

        try 
        {
            Class.forName("mmpp.media.BackLight"); 
            return "LG";
        } 
        catch (Throwable t) 
        {
            //ignore
        }

        // Reached when the property matches neither string and no probed class loads.
        return "NA";
    }

    //====================================================================================
    private int findLeftSoftKey()
    {
        try
        {
            //----------------
            // MOTOROLA:
            //----------------
            if(platform.equals("motorola"))
            {
                // This starting value is replaced on every path below, and the final else gives
                // -21.
                int mappedCode = -6;
                
                // Empty defaults make every indexOf test fail for a code whose name could not be
                // read.
                String s_n21 = "";
                String s_20 = "";
                String s_21 = "";
                
                // Try to call getKeyName() with the most likely values:
                try
                {
                    // Names are upper-cased so the SOFT, LEFT and digit tests ignore case. Only
                    // IllegalArgumentException is caught here, so a null name or any other error
                    // reaches the outer catch and the method returns -6.
                    s_n21 = canvas.getKeyName(-21).toUpperCase();
                }
                catch (IllegalArgumentException e)
                {
                    // ignore exception
                }
                try
                {
                    s_21 = canvas.getKeyName(21).toUpperCase();
                }
                catch (IllegalArgumentException e)
                {
                    // ignore exception
                }
                try
                {
                    s_20 = canvas.getKeyName(-20).toUpperCase();
                }
                catch (IllegalArgumentException e)
                {
                    // ignore exception
                }
            
                // Check, if a known value returns a proper result:
                if (s_n21.indexOf("SOFT") >= 0 && s_n21.indexOf("1") >= 0)
                    mappedCode = -21;
                else if (s_21.indexOf("SOFT") >= 0 && s_21.indexOf("1") >= 0)
                    mappedCode = 21;
                else if (s_20.indexOf("SOFT") >= 0 && s_20.indexOf("1") >= 0)
                    mappedCode = -20;
                else if (s_n21.indexOf("SOFT") >= 0 && s_n21.indexOf("LEFT") >= 0)
                    mappedCode = -21;
                else if (s_21.indexOf("SOFT") >= 0 && s_21.indexOf("LEFT") >= 0)
                    mappedCode = 21;
                else if (s_20.indexOf("SOFT") >= 0 && s_20.indexOf("LEFT") >= 0)
                    mappedCode = -20;
                else
                    mappedCode = -21;
                
                // Names containing SOFT and 1 outrank names containing SOFT and LEFT, and within
                // each rule -21 is tried before 21 and then -20. For example, a name "Soft 1" for
                // -21 upper-cases to SOFT 1 and gives -21.
                return mappedCode;
            }
            
            //----------------
            // NOKIA:
            //----------------
            if(platform.equals("nokia"))
            {
                // "nokia", "samsung", "SE" and "NA" all get -6; only "siemens" differs, with -1.
                return -6;
            }
        
            //----------------
            // SAMSUNG:
            //----------------
            if(platform.equals("samsung"))
            {
                return -6;
            }

            //----------------
            // SIEMENS:
            //----------------
            if(platform.equals("siemens"))
            {            
                return -1;
            }

            //----------------
            // SONY ERICSSON:
            //----------------
            if(platform.equals("SE"))
            {
                return -6;
            }

            //----------------
            // Unknown platform:
            //----------------
            if(platform.equals("NA"))
            {
                return -6;
            }
        
            // "LG" and any value without its own branch end here.
            return -6;
        }
        catch (Throwable t) 
        {
            //ignore
        }
        // Reached only when something in the "motorola" branch throws, because every other branch
        // just returns a constant.
        return -6;
    }
    
    
    private int findRightSoftKey()
    {
        try
        {
            //----------------
            // MOTOROLA:
            //----------------
            if(platform.equals("motorola"))
            {
                // Kept when none of the six name tests below matches.
                int mappedCode = -7;

                // Try to call getKeyName() with the most likely values:
                String s_21="", s_n22="", s_22="";
                
                // An unreadable code keeps its empty name, so its tests fail. Other failures, such
                // as a null name, go to the outer catch and give -7.
                try{s_21 = canvas.getKeyName(21).toUpperCase();}catch (IllegalArgumentException e){}
                try{s_n22 = canvas.getKeyName(-22).toUpperCase();}catch (IllegalArgumentException e){}
                try{s_22 = canvas.getKeyName(22).toUpperCase();}catch (IllegalArgumentException e){}
                 
                // Check, if a known value returns a proper result:
                if(s_n22.indexOf("SOFT")>=0 && s_n22.indexOf("2")>=0)
                  mappedCode = -22;
                else if( s_21.indexOf("SOFT")>=0 && s_21.indexOf("2")>=0)
                  mappedCode = -22;
                else if( s_22.indexOf("SOFT")>=0 && s_22.indexOf("2")>=0)
                  mappedCode =  22;
                else if( s_n22.indexOf("SOFT")>=0 && s_n22.indexOf("RIGHT")>=0)
                  mappedCode = -21;
                else if( s_21.indexOf("SOFT")>=0 && s_21.indexOf("RIGHT")>=0)
                  mappedCode =  22;
                else if( s_22.indexOf("SOFT")>=0 && s_22.indexOf("RIGHT")>=0)
                  mappedCode = -22;		

                // The first matching test decides; names containing SOFT and 2 are checked before
                // names containing SOFT and RIGHT.
                return mappedCode;
            }
            
            //----------------
            // NOKIA:
            //----------------
            if(platform.equals("nokia"))
            {
                return -7;
            }
        
            //----------------
            // SAMSUNG:
            //----------------
            if(platform.equals("samsung"))
            {
                return -7;
            }

            //----------------
            // SIEMENS:
            //----------------
            if(platform.equals("siemens"))
            {			
                String s_n4="";
                
                // On "siemens" only key -4 is examined. A name with SOFT and either 4 or RIGHT,
                // such as "Soft4" upper-cased to SOFT4, gives -4.
                try{s_n4 = canvas.getKeyName(-4).toUpperCase(); }catch (IllegalArgumentException e){}
            
                if(s_n4.indexOf("SOFT")>=0)
                {
                  if( s_n4.indexOf("4")>=0) 
                 	return -4;
                  if(s_n4.indexOf("RIGHT")>=0)
                 	return -4;
                }
              
                // Also the result when the name of -4 lacks SOFT or cannot be read.
                return -7;
            }

            //----------------
            // SONY ERICSSON:
            //----------------
            if(platform.equals("SE"))
            {
                return -7;
            }

            //----------------
            // Unknown platform:
            //----------------
            if(platform.equals("NA"))
            {
                // Scan the key names for a right softkey; the default code is used either way
                for(int i=-125; i<126; i++)
                {
                  // Steps over code 0 by moving straight on to 1.
                  if(i==0) i++;
                  // An invalid code can make getKeyName throw here. That ends the scan through the
                  // outer catch, which also yields -7.
                  String s = canvas.getKeyName(i).toUpperCase();
                  if(s.indexOf("SOFT")>=0)
                  {
                    if(s.indexOf("2")>=0 || s.indexOf("4")>=0 || s.indexOf("RIGHT")>=0)
                      return -7;
                  }
                }

                return -7;
            }
        
            return -7;
        }
        catch(Throwable t) 
        {
            //ignore
        }
        return -7;
    }

    private int findMiddleSoftKey()
    {
        try
        {
            //----------------
            // MOTOROLA:
            //----------------
            if(platform.equals("motorola"))
            {
                // Stays 0 unless the name of key -23 contains SOFT.
                int mappedCode = 0;

                // Not guarded locally: an IllegalArgumentException or a null name falls to the
                // outer catch, which returns 0.
                String s_n23 = canvas.getKeyName(-23).toUpperCase();
           
                if(s_n23.indexOf("SOFT")>=0)	mappedCode = -23;
                 
                return mappedCode;
            }
            
            //----------------
            // NOKIA:
            //----------------
            if(platform.equals("nokia"))
            {
                int mappedCode = 0;
              
                // On "nokia", key -5 is taken as the middle key only if its name mentions SOFT;
                // otherwise the result is 0.
                if(canvas.getKeyName(-5).toUpperCase().indexOf("SOFT")>=0)
                  mappedCode = -5;
                
                return mappedCode;
            }
        
            //----------------
            // SAMSUNG:
            //----------------
            if(platform.equals("samsung"))
            {
                return 0;
            }

            //----------------
            // SIEMENS:
            //----------------
            if(platform.equals("siemens"))
            {            
                return 0;
            }

            //----------------
            // SONY ERICSSON:
            //----------------
            if(platform.equals("SE"))
            {
                // "SE" gets a fixed -10 without any name check.
                return -10;
            }

            //----------------
            // Unknown platform:
            //----------------
            if(platform.equals("NA"))
            {
                return 0;
            }
        
            return 0;
        }
        catch(Throwable t) 
        {
            //ignore
        }
        return 0;
    }

    private int findClearKey()
    {
        try
        {
            //----------------
            // MOTOROLA:
            //----------------
            if(platform.equals("motorola"))
            {
                return 0;
            }
     
            //----------------
            // NOKIA:
            //----------------
            if(platform.equals("nokia"))
            {
                // "nokia" ends with -8 whatever the name of key -8 contains. If getKeyName throws,
                // the outer catch also returns -8.
                int mappedCode = -8;
             
                // Try to call getKeyName() with the most likely values:
                if(canvas.getKeyName(-8).toUpperCase().indexOf("CLEAR")>=0)
                  mappedCode = -8;
                else
                  mappedCode = -8;
                
                return mappedCode;
            }
       
            //----------------
            // SAMSUNG:
            //----------------
            if(platform.equals("samsung"))
            {
                // "samsung" keeps -8 only when its name contains CLEAR; for example, "Clear"
                // upper-cases to CLEAR and gives -8. Any other name gives 0.
                int mappedCode = 0;

                // Try to call getKeyName() with the most likely values:
                if(canvas.getKeyName(-8).toUpperCase().indexOf("CLEAR")>=0)
                  mappedCode = -8;
                else
                  mappedCode = 0;
                
                return mappedCode;
            }
            
            //----------------
            // SIEMENS:
            //----------------
            if(platform.equals("siemens"))
            {
                return 0;
            }

            //----------------
            // SONY ERICSSON:
            //----------------
            if(platform.equals("SE"))
            {            
                // Every path through the name checks below leaves -8 for "SE".
                int mappedCode = -8;

                // Try to call getKeyName() with the most likely values:
                if(canvas.getKeyName(-8).toUpperCase().indexOf("CLEAR")>=0)
                  mappedCode = -8;
                else
                {
                  if(canvas.getKeyName(-8).toUpperCase().indexOf("C")>=0)   
                    mappedCode = -8;
                  else
                    mappedCode = -8;
                }
                
                return mappedCode;
            }

            //----------------
            // Unknown platform:
            //----------------
            if(platform.equals("NA"))
            {
                return 0;
            }
    
            return 0;
        }
        catch(Throwable t) 
        {
            //ignore
        }
        // A throw gives -8 here, whereas the platforms handled without a clear key return 0.
        return -8;
    }

    
    private int findExtraKey()
    {
        try
        {
            //----------------
            // MOTOROLA:
            //----------------
            if(platform.equals("motorola"))
            {
                return 0;
            }
            
            //----------------
            // NOKIA:
            //----------------
            if(platform.equals("nokia"))
            {
                return 0;
            }
        
            //----------------
            // SAMSUNG:
            //----------------
            if(platform.equals("samsung"))
            {
                return 0;
            }

            //----------------
            // SIEMENS:
            //----------------
            if(platform.equals("siemens"))
            {
                return 0;
            }

            //----------------
            // SONY ERICSSON:
            //----------------
            if(platform.equals("SE"))
            {
                // Only "SE" has an extra key, fixed at -11; every other platform gets 0.
                return -11;
            }

            //----------------
            // Unknown platform:
            //----------------
            if(platform.equals("NA"))
            {
                return 0;
            }
        
            return 0;
        }
        catch (Throwable t) 
        {
            //ignore
        }
        return 0;
    }
    
    //----------------------------------------------------------------------------------
    // Digits map to 200-209, '#' to 211, '*' to 212; special keys map to negative
    // codes, directions and fire to 221-225, anything else to 254.
    public final int mapKey(int keyCode)
    {
        // Digit, pound and star keys are tested first, so they win even if a finder stored the
        // same code. For example, KEY_NUM5 (53) gives 205.
        switch(keyCode)
        {
            case Canvas.KEY_NUM0:   return 200;
            case Canvas.KEY_NUM1:   return 201;
            case Canvas.KEY_NUM2:   return 202;
            case Canvas.KEY_NUM3:   return 203;
            case Canvas.KEY_NUM4:   return 204;
            case Canvas.KEY_NUM5:   return 205;
            case Canvas.KEY_NUM6:   return 206;
            case Canvas.KEY_NUM7:   return 207;
            case Canvas.KEY_NUM8:   return 208;
            case Canvas.KEY_NUM9:   return 209;
            case Canvas.KEY_POUND:  return 211;
            case Canvas.KEY_STAR:   return 212;
        }

        System.out.print("keycode: " + keyCode + " - SoftKey_Left: " + softKeyRightCode);
        
        // Scaning return code:
        if(keyCode == softKeyLeftCode)
            return -201;
            
        // On "nokia" the right soft key -7 reaches this test and gives -202.
        if(keyCode == softKeyRightCode)
            return -202;
            
        // Clear and extra are tested before middle, so when fields share a code the earlier test
        // decides. For example, with clearKeyCode and softKeyMiddleCode both 0, a raw code of 0
        // gives -204.
        if(keyCode == clearKeyCode)
            return -204;

        if(keyCode == extraKeyCode)
            return -205;
          
        if(keyCode == softKeyMiddleCode)
            return -203;

        // A raw -50 becomes -207 on every platform, apart from the detected keys.
        if(keyCode == -50)
            return -207;
        
        // Other code:
        int gameAction;
        try {
            // getGameAction throws IllegalArgumentException for a code that is not a valid key,
            // and that code is reported as 254 like any unmapped key.
            gameAction = canvas.getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 254;
        }

        // Only the four directions and fire are translated; other game actions, such as GAME_A,
        // fall through to 254.
        switch(gameAction)
        {
            case Canvas.UP:    return 221;
            case Canvas.DOWN:  return 222;
            case Canvas.LEFT:  return 223;
            case Canvas.RIGHT: return 224;
            case Canvas.FIRE:  return 225;
        }

        return 254;
    }
    
    /**
     * Returns the one object created when the class loaded.
     */
    public static KeyMapper getInstance() {return instance;}
}
