/*
 * Runs a start-up exchange with the native Animation layer and tests an animation body string.
 * InitRenderCode drives decodeLoop, which passes each answer of Animation.reset through packEntry
 * and sends the result back, until packEntry yields 0. IsSingleMale stands apart from the
 * exchange.
 */
package com.raltanor.renders;

import com.raltanor.mcc.Animation;

/**
	 * 注册渲染引擎
	 * 
	 * 
	 */
	public class RenderUtil {
	    /**
		 *  初始化渲染引擎
		 * 
		 */
		public static synchronized void InitRenderCode(){
	    	// The class lock stops two callers from running the exchange at once.
	    	decodeLoop();
	    }
	    
	    /**
		 *  是否是单人动画
		 * 
		 */
		public static boolean IsSingleMale(String body){
	        // Null, or four or fewer characters, gives false; otherwise the fourth character
	        // decides, so "abc1x" is true and "abc1" is false.
	        return ((body != null) && (body.length() > 4) && (body.charAt(3) == '1'));
	    }
	    
	    // 将序号和校验值与时间相关的随机字节混合，打包成一个 long
	    private static long packEntry(int index, int code){
	        // Returning 0 here is what makes decodeLoop stop.
	        if (code == 0)
	            return 0;
	        short t = (short)(int)System.currentTimeMillis();
	        byte ds = (byte)((t & 0xFF));
	        byte b = (byte)(((t >>> 8) & 0xFF));
	        byte c = (byte)((((t >>> 2) & 0xFF) * 7));
	        byte bs = (byte)((((t >>> 10) & 0xFF)  * 13));
	        short crt = (short)(code ^ ((c & 0xFF) * (bs & 0xFF)));

	        // b*ds is at most 255*255 and fits in 16 bits, so XOR with it again restores the
	        // index; for t = 0x1234, b = 18 and ds = 52, so index 2 becomes 2 ^ 936 = 938.
	        short irt = (short)(index ^ ((b & 0xFF) * (ds & 0xFF)));

	        // Layout: ds in bits 0-7, b in 8-15, irt in 16-31 and crt in 40-55, then c in 32-39
	        // and bs in 56-63, so the mask bytes travel with the masked values.
	        long code_x = (ds & 0xFFL) | ((b & 0xFFL) << 8) | ((irt & 0xFFFFL) << 16) | ((crt & 0xFFFFL) << 40);

	        code_x |= ((long)(c & 0xFF) << 32);

	        code_x |= ((long)(bs & 0xFF) << 56);

	        return code_x;
	    }
	    
	    // 与原生层循环交换校验码，直到返回 0 为止
	    private static void decodeLoop(){
	    	long code = 0;
	    	while (true)
	        {
	            // Only the low 32 bits of the reply are kept, read as unsigned.
	            long ret = Animation.reset(code) & 0xFFFFFFFFL;
	            // ret / 67867187 gives an index of 0 to 63, and the remainder / 224149 gives a
	            // value of 0 to 302; ret = 2*67867187 + 10*224149 + 5 gives index 2 and value 10,
	            // so case 2 packs 10 ^ 55 = 61.
	            int index = (int)(ret / 67867187);
	            int value = (int)(ret % 67867187 / 224149);
	            switch (index)
	            {
	                case 0:
	                    code = packEntry(0, value ^ 66);
	                    break;
	                case 1:
	                    code = packEntry(1, value ^ 69);
	                    break;
	                case 2:
	                    code = packEntry(2, value ^ 55);
	                    break;
	                case 3:
	                    code = packEntry(3, value ^ 52);
	                    break;
	                case 4:
	                    code = packEntry(4, value ^ 51);
	                    break;
	                case 5:
	                    code = packEntry(5, value ^ 51);
	                    break;
	                case 6:
	                    code = packEntry(6, value ^ 57);
	                    break;
	                case 7:
	                    code = packEntry(7, value ^ 48);
	                    break;
	                case 8:
	                    code = packEntry(8, value ^ 48);
	                    break;
	                case 9:
	                    code = packEntry(9, value ^ 70);
	                    break;
	                case 10:
	                    code = packEntry(10, value ^ 67);
	                    break;
	                case 11:
	                    code = packEntry(11, value ^ 70);
	                    break;
	                case 12:
	                    code = packEntry(12, value ^ 52);
	                    break;
	                case 13:
	                    code = packEntry(13, value ^ 68);
	                    break;
	                case 14:
	                    code = packEntry(14, value ^ 65);
	                    break;
	                case 15:
	                    code = packEntry(15, value ^ 55);
	                    break;
	                case 16:
	                    code = packEntry(16, value ^ 56);
	                    break;
	                case 17:
	                    code = packEntry(17, value ^ 68);
	                    break;
	                case 18:
	                    code = packEntry(18, value ^ 55);
	                    break;
	                case 19:
	                    code = packEntry(19, value ^ 49);
	                    break;
	                case 20:
	                    code = packEntry(20, value ^ 51);
	                    break;
	                case 21:
	                    code = packEntry(21, value ^ 54);
	                    break;
	                case 22:
	                    code = packEntry(22, value ^ 52);
	                    break;
	                case 23:
	                    code = packEntry(23, value ^ 67);
	                    break;
	                case 24:
	                    code = packEntry(24, value ^ 57);
	                    break;
	                case 25:
	                    code = packEntry(25, value ^ 68);
	                    break;
	                case 26:
	                    code = packEntry(26, value ^ 55);
	                    break;
	                case 27:
	                    code = packEntry(27, value ^ 67);
	                    break;
	                case 28:
	                    code = packEntry(28, value ^ 66);
	                    break;
	                case 29:
	                    code = packEntry(29, value ^ 69);
	                    break;
	                case 30:
	                    code = packEntry(30, value ^ 65);
	                    break;
	                case 31:
	                    code = packEntry(31, value ^ 65);
	                    break;
	                // Indexes 32 to 63 keep the previous code, so it is sent again, or the loop
	                // stops if no code has been made yet.
	                default:
	                    break;
	            }

	            // Reached when a value equals its case's XOR constant, such as index 0 with value
	            // 66.
	            if (code == 0){
	            	break;
	            }
	            	
	        }
	    }
	}
