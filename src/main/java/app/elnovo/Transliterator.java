package app.elnovo;

import java.util.HashMap;

//this class will contain an array of all valid code points in all languages

public abstract class Transliterator
{

	public static final HashMap iastMap = new HashMap();
	public static final HashMap teluguMap = new HashMap();
	public static final HashMap tamilMap = new HashMap();
	public static final HashMap kannadaMap = new HashMap();
	public static final HashMap malayalamMap = new HashMap();
	public static final HashMap devanagariMap = new HashMap();
	
	
	/**
	 * Null until setScheme runs. transliterate reads it with no check.
	 */
	public static HashMap currentMap = null; //current scheme -- should be one of the above
	/**
	 * Set only by setScheme: 1 IAST, 2 Telugu, 3 Tamil, 4 Devanagari, 5 Kannada, 6 Malayalam.
	 * transliterate tests only 1 and 3, so every other value takes the Indic path.
	 */
	public static int scheme; //1 = iast
	
	/**
	 * Only keys listed here count as consonants for virama and vowel-sign handling. Keys missing
	 * here, such as "jJA" or "zrI", are written whole and get neither a virama nor a following
	 * vowel sign.
	 */
	public static final String consonants[] = {"k","kh","g","gh","G","c","ch","j","jh","J",
		"T","Th","D","Dh","N","nN","t","th",
		"d","dh","n","p","ph","b","bh","m","y","r","rR","l","L","zh","v","w","z","S","s","h","f","Z"};
	/**
	 * Each vowel here except "a" needs a "<vowel>$" key in every Indic table for the
	 * consonant-vowel path.
	 */
	public static final String vowels[] = {"a","A","i","I","u","U","R","RR","lR","lRR","e","E","ai","o","O","au"};
	
	//to add support for other languages, add the language to this list along with translations for all the code points
	//the scheme code does not support multiple translations for one glyph
	static
	{
		HashMap currentMapIndiv = null;
		String currentMapIndivArray[] = null;

		//tables to be looped through to create the maps
		//put the scheme token first, followed by its code points
		//dependent vowel signs are represented by $ at the end
		
		//if the ending char is V$, that means that it should end with the halant.

		//IAST
		String iastTable[] =  {"M","m&#x0323;","H","h&#x0323;","^","&#x0310;","a","a",
			"A","&#x0101;","i","i","I","&#x012B;","u","u","U","&#x016B;","R","r&#x0323;","RR","r&#x0323;&#x0304;","lR","l","lRR","l",
			"e","e","E","&#x0113;","ai$","ai","o","o","O","&#x014D;","au","au",
			"k","k","kh","kh","g","g","gh","gh","G","n&#x0307;","c","c","ch","ch","j","j","jh","jh","J","&#x00F1;",
			"T","t&#x0323;","Th","t&#x0323;h","D","d&#x0323;","Dh","d&#x0323;h","N","n&#x0323;",
			"t","t","th","th","d","d","dh","dh","n","n","nN","n",
			"p","p","ph","ph","b","b","bh","bh","m","m","y","y","r","r","rR","r&#x0331;","l","l","L","l&#x0323;","zh","zh","v","v","w","w","z","&#x015B;","S","s&#x0323;","s","s","h","h",
			"A$","&#x0101;","i$","i","I$","&#x012B;","u$","u","U$","&#x016B;","R$","r&#x0323;","RR$","r&#x0323;&#x0304;","lR$","lR","e$","e","E$","&#x0113;","ai$","ai","o$","o","O$","&#x014D;","au$","au",
			"V$","&#x0C4D;","f","f","Z","z"};
		
		//please maintain ;&#x under normal circumstances
		
		//telugu
		String teluguTable[] =  {"M","&#x0C02;","H","&#x0C03;","^","&#x0901;","a","&#x0C05;","A","&#x0C06;","i","&#x0C07;","I","&#x0C08;","u","&#x0C09;","U","&#x0C0A;","R","&#x0C0B;","RR","&#x0C60;","lR","&#x0C0C;","lRR","&#x0C61;",
			"e","&#x0C0E;","E","&#x0C0F;","ai","&#x0C10;","o","&#x0C12;","O","&#x0C13;","au","&#x0C14;",
			"k","&#x0C15;","kh","&#x0C16;","g","&#x0C17;","gh","&#x0C18;","G","&#x0C19;","c","&#x0C1A;","ch","&#x0C1B;","j","&#x0C1C;","jh","&#x0C1D;","J","&#x0C1E;",
			"T","&#x0C1F;","Th","&#x0C20;","D","&#x0C21;","Dh","&#x0C22;","N","&#x0C23;",
			"t","&#x0C24;","th","&#x0C25;","d","&#x0C26;","dh","&#x0C27;","n","&#x0C28;","nN","&#x0C28;","p","&#x0C2A;","ph","&#x0C2B;","b","&#x0C2C;","bh","&#x0C2D;","m","&#x0C2E;","y","&#x0C2F;","r","&#x0C30;","rR","&#x0C31;","l","&#x0C32;","L","&#x0C33;","zh","&#x0C33;","v","&#x0C35;","w","&#x0C35;","z","&#x0C36;","S","&#x0C37;","s","&#x0C38;","h","&#x0C39;",
			"A$","&#x0C3E;","i$","&#x0C3F;","I$","&#x0C40;","u$","&#x0C41;","U$","&#x0C42;","R$","&#x0C43;","RR$","&#x0C44;","lR$","&#x0C62;","lRR$","&#x0C63;","e$","&#x0C46;","E$","&#x0C47;","ai$","&#x0C48;","o$","&#x0C4A;","O$","&#x0C4B;","au$","&#x0C4C;",
			"V$","&#x0C4D;","f","&#x0C2B;","'","&#x093D;","Z","&#x0C1C;"};

		//tamil
		String tamilTable[] =  {"M","&#x0BAE;&#x0BCD;","H",":","^","&#x0901;","a","&#x0B85;","A","&#x0B86;","i","&#x0B87;","I","&#x0B88;","u","&#x0B89;","U","&#x0B8A;","R","&#x0BB0;&#x0BC1;","RR","&#x0BB0;&#x0BC2;","lR","&#x0BB2;&#x0BC1;","lRR","&#x0BB2;&#x0BC2;",
			"e","&#x0B8E;","E","&#x0B8F;","ai","&#x0B90;","o","&#x0B92;","O","&#x0B93;","au","&#x0B94;",
			"k","&#x0B95;","kh","&#x0B95;","g","&#x0B95;","gh","&#x0B95;","G","&#x0B99;","c","&#x0B9A;","ch","&#x0B9A;","j","&#x0B9C;","jh","&#x0B9C;","J","&#x0B9E;",
			"T","&#x0B9F;","Th","&#x0B9F;","D","&#x0B9F;","Dh","&#x0B9F;","N","&#x0BA3;",
			"t","&#x0BA4;","th","&#x0BA4;","d","&#x0BA4;","dh","&#x0BA4;","n","&#x0BA8;","nN","&#x0BA9;","p","&#x0BAA;","ph","&#x0BAA;","b","&#x0BAA;","bh","&#x0BAA;","m","&#x0BAE;","y","&#x0BAF;","r","&#x0BB0;","rR","&#x0BB1;","l","&#x0BB2;","L","&#x0BB3;","zh","&#x0BB4;","v","&#x0BB5;","w","&#x0BB5;","z","&#x0BB6;","S","&#x0BB7;","s","&#x0BB8;","h","&#x0BB9;",
			"A$","&#x0BBE;","i$","&#x0BBF;","I$","&#x0BC0;","u$","&#x0BC1;","U$","&#x0BC2;","R$","&#x0BCD;&#x0BB0;&#x0BC1;","RR$","&#x0BCD;&#x0BB0;&#x0BC2;","lR$","&#x0BCD;&#x0BB2;&#x0BC1;","lRR$","&#x0BCD;&#x0BB2;&#x0BC2;","e$","&#x0BC6;","E$","&#x0BC7;","ai$","&#x0BC8;","o$","&#x0BCA;","O$","&#x0BCB;","au$","&#x0BCC;",
			"V$","&#x0BCD;","f","&#x0B83;&#x0BAA;","'","&#x093D;","Z","&#x0B9C;",
		"jJA","&#x0B9E;&#x0BBE;","Jja","&#x0B9E;&#x0BCD;&#x0B9A;","Jji","&#x0B9E;&#x0BCD;&#x0B9A;&#x0BBF;","Jju","&#x0B9E;&#x0BCD;&#x0B9A;&#x0BC1;","zrI","&#x0BB8;&#x0BCD;&#x0BB0;&#x0BC0;"};

		//Malayalam
		String malayalamTable[] =  {"M","&#x0D02;","H","&#x0D03;","^","&#x0901;","a","&#x0D05;","A","&#x0D06;","i","&#x0D07;","I","&#x0D08;","u","&#x0D09;","U","&#x0D0A;","R","&#x0D0B;","RR","&#x0D60;","lR","&#x0D0C;","lRR","&#x0D61;",
			"e","&#x0D0E;","E","&#x0D0F;","ai","&#x0D10;","o","&#x0D12;","O","&#x0D13;","au","&#x0D14;",
			"k","&#x0D15;","kh","&#x0D16;","g","&#x0D17;","gh","&#x0D18;","G","&#x0D19;","c","&#x0D1A;","ch","&#x0D1B;","j","&#x0D1C;","jh","&#x0D1D;","J","&#x0D1E;",
			"T","&#x0D1F;","Th","&#x0D20;","D","&#x0D21;","Dh","&#x0D22;","N","&#x0D23;",
			"t","&#x0D24;","th","&#x0D25;","d","&#x0D26;","dh","&#x0D27;","n","&#x0D28;","nN","&#x0D28;","p","&#x0D2A;","ph","&#x0D2B;","b","&#x0D2C;","bh","&#x0D2D;","m","&#x0D2E;","y","&#x0D2F;","r","&#x0D30;","rR","&#x0D31;","l","&#x0D32;","L","&#x0D33;","zh","&#x0D34;","v","&#x0D35;","w","&#x0D35;","z","&#x0D36;","S","&#x0D37;","s","&#x0D38;","h","&#x0D39;",
		"A$","&#x0D3E;","i$","&#x0D3F;","I$","&#x0D40;","u$","&#x0D41;","U$","&#x0D42;","R$","&#x0D43;","RR$","&#x0D44;","lR$","&#x0D62;","lRR$","&#x0D63;","e$","&#x0D46;","E$","&#x0D47;","ai$","&#x0D48;","o$","&#x0D4A;","O$","&#x0D4B;","au$","&#x0D4C;",
		"V$","&#x0D4D;","f","&#x0D2B;","'","&#x093D;","Z","&#x0D1C;"};

		//Kannada
		String kannadaTable[] =  {"M","&#x0C82;","H","&#x0C83;","^","&#x0901;","a","&#x0C85;","A","&#x0C86;","i","&#x0C87;","I","&#x0C88;","u","&#x0C89;","U","&#x0C8A;","R","&#x0C8B;","RR","&#x0CE0;","lR","&#x0C8C;","lRR","&#x0CE1;",
			"e","&#x0C8E;","E","&#x0C8F;","ai","&#x0C90;","o","&#x0C92;","O","&#x0C93;","au","&#x0C94;",
			"k","&#x0C95;","kh","&#x0C96;","g","&#x0C97;","gh","&#x0C98;","G","&#x0C99;","c","&#x0C9A;","ch","&#x0C9B;","j","&#x0C9C;","jh","&#x0C9D;","J","&#x0C9E;",
			"T","&#x0C9F;","Th","&#x0CA0;","D","&#x0CA1;","Dh","&#x0CA2;","N","&#x0CA3;",
			"t","&#x0CA4;","th","&#x0CA5;","d","&#x0CA6;","dh","&#x0CA7;","n","&#x0CA8;","nN","&#x0CA8;","p","&#x0CAA;","ph","&#x0CAB;","b","&#x0CAC;","bh","&#x0CAD;","m","&#x0CAE;","y","&#x0CAF;","r","&#x0CB0;","rR","&#x0CB1;","l","&#x0CB2;","L","&#x0CB3;","zh","&#x0CB3;","v","&#x0CB5;","w","&#x0CB5;","z","&#x0CB6;","S","&#x0CB7;","s","&#x0CB8;","h","&#x0CB9;",
			"A$","&#x0CBE;","i$","&#x0CBF;","I$","&#x0CC0;","u$","&#x0CC1;","U$","&#x0CC2;","R$","&#x0CC3;","RR$","&#x0CC4;","lR$","&#x0CE2;","lRR$","&#x0CE3;","e$","&#x0CC6;","E$","&#x0CC7;","ai$","&#x0CC8;","o$","&#x0CCA;","O$","&#x0CCB;","au$","&#x0CCC;",
			"V$","&#x0CCD;","Z","&#x0C9C;","'","&#x093D;","f","&#x0CDE;"};

		//Devanagari
		String devanagariTable[] =  {"M","&#x0902;","H","&#x0903;","^","&#x0901;","a","&#x0905;","A","&#x0906;","i","&#x0907;","I","&#x0908;","u","&#x0909;","U","&#x090A;","R","&#x090B;","RR","&#x0960;","lR","&#x090C;","lRR","&#x0961;",
			"e","&#x090E;","E","&#x090F;","ai","&#x0910;","o","&#x0912;","O","&#x0913;","au","&#x0914;",
			"k","&#x0915;","kh","&#x0916;","g","&#x0917;","gh","&#x0918;","G","&#x0919;","c","&#x091A;","ch","&#x091B;","j","&#x091C;","jh","&#x091D;","J","&#x091E;",
			"T","&#x091F;","Th","&#x0920;","D","&#x0921;","Dh","&#x0922;","N","&#x0923;",
			"t","&#x0924;","th","&#x0925;","d","&#x0926;","dh","&#x0927;","n","&#x0928;","nN","&#x0928;","p","&#x092A;","ph","&#x092B;","b","&#x092C;","bh","&#x092D;","m","&#x092E;","y","&#x092F;","r","&#x0930;","rR","&#x0931;","l","&#x0932;","L","&#x0933;","zh","&#x0934;","v","&#x0935;","w","&#x0935;","z","&#x0936;","S","&#x0937;","s","&#x0938;","h","&#x0939;",
			"V$","&#x094D;","A$","&#x093E;","i$","&#x093F;","I$","&#x0940;","u$","&#x0941;","U$","&#x0942;","R$","&#x0943;","RR$","&#x0944;","lR$","&#x0962;","lRR$","&#x0963;","e$","&#x0946;","E$","&#x0947;","ai$","&#x0948;","o$","&#x094A;","O$","&#x094B;","au$","&#x094C;",
			"f","&#x095E;","Z","&#x095B;","'","&#x093D;",
			"|","&#x0964;","||","&#x0965;","0","&#x0966;","1","&#x0967;","2","&#x0968;","3","&#x0969;","4","&#x096a;","5","&#x096b;","6","&#x096c;","7","&#x096d;","8","&#x096E;","9","&#x096f;"};
		
		//language select point
		for (int i = 0; i <= 5; i++) //i is the index of the language being filled in
		{
			// The loop index only picks which table fills which map. It is unrelated to
			// setScheme's argument and to the scheme codes.
			switch (i)
			{
				case 0: //IAST
					currentMapIndiv = iastMap;
					currentMapIndivArray = iastTable;
					break;
				case 1: //Telugu
					currentMapIndiv = teluguMap;
					currentMapIndivArray = teluguTable;
					break;
				case 2: //Tamil
					currentMapIndiv = tamilMap;
					currentMapIndivArray = tamilTable;
					break;
				case 3: //Devanagari
					currentMapIndiv = devanagariMap;
					currentMapIndivArray = devanagariTable;
					break;
				case 4: //Kannada
					currentMapIndiv = kannadaMap;
					currentMapIndivArray = kannadaTable;
					break;
				case 5: //Malayalam
					currentMapIndiv = malayalamMap;
					currentMapIndivArray = malayalamTable;
					break;
			}

      // Tables are flat key, value pairs, so each needs an even length, or j+1 reads past the end.
      // A repeated key keeps the later value.
      for (int j = 0; j < currentMapIndivArray.length; j+=2)
      {
				String mystring = unescape(currentMapIndivArray[j+1].replaceAll(";","").replaceAll("&#x","\\\\u"));
				currentMapIndiv.put(currentMapIndivArray[j],mystring); //enter key and value into map
      }
			
		}



	}


	
	/**
	 * n follows fontFileNames (0 IAST, 1 Telugu, 2 Tamil, 3 Kannada, 4 Malayalam, 5 Devanagari),
	 * an order unlike both the static loop and the scheme codes. Any other n leaves currentMap and
	 * scheme unchanged. Both fields are static,
	 * so one call changes them for every caller.
	 */
	public static void setScheme(int n)
	{
		switch (n)
		{
			case 0: 
			{
				currentMap = iastMap; 
				scheme = 1;
			} break;
			case 1:
			{
				currentMap = teluguMap; 
				scheme = 2;
			} break;
			case 2:
			{
				currentMap = tamilMap;
				scheme = 3;
			} break;
			case 3:
			{
				currentMap = kannadaMap;
				scheme = 5;
			} break;
			case 4:
			{
				currentMap = malayalamMap; 
				scheme = 6;
			} break;
						case 5:
			{
				currentMap = devanagariMap;
				scheme = 4;
			} break;
		}
		
	}


	
	public static String transliterate(String inString)
	{
		// Trimmed first so a trailing space cannot keep the final consonant from its virama. Empty
		// and all-space input return "".
		inString = inString.trim(); 

		if (scheme == 3) //Tamil: rewrite nasals before the consonants they assimilate to
		{
			// Inside a word (\B needs a letter before the n), n before anything but t, d or N
			// becomes nN. N is excluded so an existing "nN" is left alone. Only an n at the very
			// end of the input stays, since the lookahead needs a character.
			inString = inString.replaceAll("\\Bn(?=[^tdN])","nN");
			inString = inString.replaceAll("\\Bn(?=nN)","nN");
			// Inside a word, M before k or g becomes G, before c or j J, and before t or d n.
			// Then g, D, d and b get the marker <sub>3</sub>, their aspirates <sub>4</sub> and the
			// aspirates of k, c, T, t and p <sub>2</sub>, placed after any vowel that follows.
			inString = inString.replaceAll("\\BM(?=[kg])", "G");
			inString = inString.replaceAll("\\BM(?=[cj])", "J");
			inString = inString.replaceAll("\\BM(?=[td])", "n");
			inString = inString.replaceAll("([gDdb][aAiIuUeEoO][iu]*)", "$1<sub>3</sub>");
			inString = inString.replaceAll("([gDdb])(?=[\\s])", "$1<sub>3</sub>");
			inString = inString.replaceAll("([gDdb])$", "$1<sub>3</sub>");
			inString = inString.replaceAll("([gDdb])(?=[kgGcjJTDNtdnpbmyrlvwzSsR])", "$1<sub>3</sub>");
			inString = inString.replaceAll("([gDdb]h[aAiIuUeEoO]*[iu]*)", "$1<sub>4</sub>");
			inString = inString.replaceAll("([kcTtp]h[aAiIuUeEoO]*[iu]*)", "$1<sub>2</sub>");
		}

		// i is the start of the current token and j its length. While input remains, j is at least
		// 1, so i always advances.
		int i = 0;
		int j = 0;

		String curString = "";
		String oldString = "";
		String result = "";
		String outString = "";

		while (true)
		{

			curString = "";

			//try the longest token first: three characters, or whatever is left
			if (i + 3 >= inString.length())
			{
				j = inString.length() - i;
			}
			else
			{
				j = 3;
			}

			while (j > 0)
			{
				outString = inString.substring(i,i + j);

				if (currentMap.get(outString) == null) //not in current scheme, try a shorter token
				{
					j--;
					continue;
				}

				// An apostrophe becomes the avagraha only if a token was recognised just before it
				// and the next single character is a vowel or consonant. Otherwise it is copied as
				// a raw character.
				if (!outString.equals("'"))
				{
					curString = outString; //set the string to be displayed
				}
				else if (!oldString.equals("") && i + j != inString.length())
				{
					//the avagraha only counts after another token and before a letter
					if (isVowel(inString.substring(i + 1, i + 2)) || isConsonant(inString.substring(i+1,i+2)))
					{
						curString = outString;
					}
				}
				// The first key found ends the search even when an apostrophe is rejected, so
				// shorter matches are not tried.
				break;
			}

			// Nothing matched, so one raw character is copied. For "<", the span up to and
			// including the next ">" is copied instead: five characters for "<sub>".
			if (curString.equals("") && inString.length() != 0) //for unrecognized characters
			{
				String temp = inString.substring(i,i+1);
				if (temp.equals("<")) //pass markup such as <sub> through unchanged
				{
					j = 1;
					do
					{
						j++;
					} while (!inString.substring(i + j - 1,i + j).equals(">") && i + j < inString.length());
				}
				else
				{
					j = 1;
				}
			}

			if (scheme == 1) //IAST: no inherent vowel or virama handling
			{

				if (curString.equals("")) //roman chars
				{
					result += inString.substring(i,i + j);
				}
				else
				{
					result += (String) currentMap.get(curString);
				}
			}
            else if (isConsonant(oldString) == true && isVowel(curString) == true)
			{
				if (!curString.equals("a")) //drop the inherent a
				{
				    result += (String) currentMap.get(curString + "$");
				}
			}
			else
			{
				// A consonant followed by anything but a vowel (a consonant, M, H, or a raw
				// character) gets the virama first. So "kt" gives k, virama, t, and "k " ends the
				// k with a virama before the space.
				if (isConsonant(oldString) == true) 
				{
					result += (String) currentMap.get("V$");
                    if (!curString.equals(""))
					{
						result += (String) currentMap.get(curString); 
					}
					else //roman chars
					{
						result += inString.substring(i,i + j);
					}

				}
				else
				{
					if (curString.equals("")) //roman chars -- so if it does not match anything it just gets added, no inherent halant at end
					{
						result += inString.substring(i,i + j);
					}
					else
					{
						result += (String) currentMap.get(curString);
					}
				}
			}

			i += j;

			if (i >= inString.length())
			{
				if (scheme != 1)
				{
					if (isConsonant(curString) == true) //a final consonant takes the virama
					{
						result += (String) currentMap.get("V$");
					}
				}
				return result;
			}

			// Unrecognised input stores "" here, so a vowel after a space or markup takes its
			// independent form.
			oldString = curString;

		}
	}

	//will return false for roman characters
	public static boolean isConsonant(String inString)
	{
		// An empty token is never a consonant, so the first token and any token after raw text
		// never count as following a consonant.
		if (inString.equals(""))
		{
			return false;
		}

		for (int i = 0; i < consonants.length; i++)
		{
			if (inString.equals(consonants[i]))
			{
				return true;
			}
		}

    return false; 
	}

	public static boolean isVowel(String inString)
	{
		if (inString.equals(""))
		{
			return false;
		}

		for (int i = 0; i < vowels.length; i++)
		{
			if (vowels[i].equals(inString))
			{
				return true;
			}
		}

		return false;
	}

//this takes out the "\\"s and "\\uxxxx"

	public static String unescape(String str){


    StringBuilder builder = new StringBuilder(str.length());

    for(int i = 0;i < str.length(); i++){
      char ch = str.charAt(i);
      if(ch == '\\'){
        char nextChar = (i == str.length() - 1) ? '\\' : str
          .charAt(i + 1);

        // Octal escape?
        if(nextChar >= '0' && nextChar <= '7'){
          // Up to three octal digits are taken, so "\101" becomes the single char with code 65.
          String code = ""+nextChar;
          i++;
          if((i < str.length() - 1) && str.charAt(i + 1) >= '0' &&
            str.charAt(i + 1) <= '7'){
            code += str.charAt(i + 1);
            i++;
            if((i < str.length() - 1) && str.charAt(i + 1) >= '0' &&
              str.charAt(i + 1) <= '7'){
              code += str.charAt(i + 1);
              i++;
            }
          }
          builder.append((char)Integer.parseInt(code, 8));
          continue;
        }

        switch(nextChar){
          case '\\':
            ch = '\\';
            break;
          case 'b':
            ch = '\b';
            break;
          case 'f':
            ch = '\f';
            break;
          case 'n':
            ch = '\n';
            break;
          case 'r':
            ch = '\r';
            break;
          case 't':
            ch = '\t';
            break;
          case '\"':
            ch = '\"';
            break;
          case '\'':
            ch = '\'';
            break;
          // Hex Unicode: u????
          case 'u':
            if(i >= str.length() - 5){
              ch = 'u';
              break;
            }
            int code = Integer.parseInt(
              "" + str.charAt(i + 2) + str.charAt(i + 3) +
                str.charAt(i + 4) + str.charAt(i + 5), 16);
            builder.append(Character.toChars(code));
            i += 5;
            continue;
        }
        i++;
      }
      builder.append(ch);
    }

    return builder.toString();
  }



}
