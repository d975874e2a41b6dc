/*
 * Groups static helpers for three jobs: shared event lists, bitmap loading and date string
 * conversion. The event lists are public statics that readCalendarEvent resets and refills with
 * fixed sample text. Bitmap loaders read image bounds first, pick a BitmapFactory sample size to
 * shrink large files, and some turn the result upright from its EXIF orientation tag. Every date
 * converter reads the "dateformat" key of the private "dateFormat" preferences, chooses day-first
 * or month-first parsing from it, and on any failure prints a stack trace and returns null. The
 * two info maps at the end are further shared state open to any caller.
 */
package com.selvitix.ltw.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

@SuppressLint("SimpleDateFormat")
public class Utility {
	/**
	 * Parallel lists indexed by event position; readCalendarEvent fills only names and start
	 * dates, so endDates and descriptions stay empty after it runs.
	 */
	public static ArrayList<String> nameOfEvent = new ArrayList<String>();
	public static ArrayList<String> startDates = new ArrayList<String>();
	public static ArrayList<String> endDates = new ArrayList<String>();
	public static ArrayList<String> descriptions = new ArrayList<String>();
	public static String ImageUrl;
	/*
	 * fills the event lists with fixed sample entries
	 */
	public static ArrayList<String> readCalendarEvent(Context context) {
		// Clearing first keeps repeated calls from appending a second set; the data lives only in
		// these static lists, as the return value is always null.
		nameOfEvent.clear();
		startDates.clear();
		endDates.clear();
		descriptions.clear();
		nameOfEvent.add("hi Alex");
		nameOfEvent.add("hi Jordan");
		nameOfEvent.add("hi Sam");
		startDates.add("2014-06-10");
		startDates.add("2014-06-15");
		startDates.add("2014-07-15");
		return null;
	}

	public static String getDate(long milliSeconds) {
		// A new formatter per call means no SimpleDateFormat instance is shared between threads;
		// formatting uses the default time zone, as does Calendar.getInstance.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}
	@SuppressWarnings("finally")
	public static String monthformatsqliteinsertion1(Context context,String string) {
		String MonthFormatpreference="dd/MM/yyyy";
		SharedPreferences preference = context.getSharedPreferences("dateFormat", Context.MODE_PRIVATE);
		// An unset preference falls back to day-first here, whereas getDateForServer and the
		// methods after it fall back to month-first.
		MonthFormatpreference=preference.getString("dateformat", "dd/MM/yyyy");// getting String
		String dateInString = string;
		Date date=null;
		
		try {
			// Day-first preference means the input is day-first and is rewritten month-first;
			// otherwise the input is already month-first and is only re-formatted, which pads
			// single-digit fields to two digits.
			if(MonthFormatpreference.equalsIgnoreCase("dd/MM/yyyy")){ 
				SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
				// SimpleDateFormat is lenient by default, so an out-of-range field such as day 32
				// rolls into the next month instead of failing; text matching no date throws
				// ParseException.
				date = formatter.parse(dateInString);
				SimpleDateFormat formatter2= new SimpleDateFormat("MM/dd/yyyy");
				dateInString = formatter2.format(date); 
				return dateInString;
			}	else{
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
				date = formatter.parse(dateInString);
				SimpleDateFormat formatter2= new SimpleDateFormat("MM/dd/yyyy");
				dateInString = formatter2.format(date); 
				return dateInString;
			}			
		} catch (Exception e) {
			// Any failure, including a null input string, lands here and the method returns null.
			e.printStackTrace();
		}
		return null;
	}
	@SuppressWarnings("finally")
	public static String monthformatsqliteinsertionforplay(Context context,String string) {
		String MonthFormatpreference="dd/MM/yyyy";
		SharedPreferences preference = context.getSharedPreferences("dateFormat", Context.MODE_PRIVATE);
		MonthFormatpreference=preference.getString("dateformat", "dd/MM/yyyy");// getting String
		String dateInString = string;
		Date date=null;
		try {
			// Same conversion as monthformatsqliteinsertion1 but with dash separators, so
			// slash-separated input fails to parse and yields null.
			if(MonthFormatpreference.equalsIgnoreCase("dd/MM/yyyy")){ 
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
				date = formatter.parse(dateInString);
				SimpleDateFormat formatter2= new SimpleDateFormat("MM-dd-yyyy");
				dateInString = formatter2.format(date); 
				return dateInString;
			}	else{
				SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
				date = formatter.parse(dateInString);
				SimpleDateFormat formatter2= new SimpleDateFormat("MM-dd-yyyy");
				dateInString = formatter2.format(date); 
				return dateInString;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Bitmap decodeFile(String Path) {// decodes the image and rotates it according to its EXIF orientation
		if(Path == null) return null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth
			// and outHeight, so the size is known cheaply before the real decode.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(Path, o);
			//Find appropriate scale
			final int REQUIRED_SIZE=70;
			int width_tmp=o.outWidth, height_tmp=o.outHeight;
			int scale=1;
			// Halves while both halves stay at least 70 pixels; e.g. 1000x800 goes to 500x400,
			// 250x200, 125x100, then 62 falls below 70, so scale ends at 8.
			while(true){
				if(width_tmp/2<REQUIRED_SIZE || height_tmp/2 < REQUIRED_SIZE)
					break;
				width_tmp/=2;
				height_tmp/=2;
				scale*=2;
			}
			//Compress
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize=scale;
			Bitmap bm =	BitmapFactory.decodeFile(Path, o2);
			//Read the orientation stored with the image
			ExifInterface exifReader = new ExifInterface(Path);
			// A missing orientation tag reads as normal, so the sampled bitmap is returned
			// unrotated.
			int orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			Log.e("ExifInteface .........", "rotation ="+orientation);
			Log.e("orientation", ""+orientation);
			Matrix m = new Matrix();
			// Only the three plain rotations are handled; mirrored orientations fall through and
			// return bm as decoded.
			if((orientation == ExifInterface.ORIENTATION_ROTATE_180)){
				m.postRotate(180);
				Log.e("in orientation", ""+orientation);
				return Bitmap.createBitmap(bm, 0, 0,
						bm.getWidth(), bm.getHeight(),
						m, true);
			} else if((orientation == ExifInterface.ORIENTATION_ROTATE_90)){
				m.postRotate(90);
				Log.e("in orientation", ""+orientation);
				return Bitmap.createBitmap(bm, 0, 0,
						bm.getWidth(), bm.getHeight(),
						m, true);
			} else if((orientation == ExifInterface.ORIENTATION_ROTATE_270)){
				m.postRotate(270);
				Log.e("in orientation", ""+orientation);
				return Bitmap.createBitmap(bm, 0, 0,
						bm.getWidth(), bm.getHeight(),
						m, true);	
			}
			return bm;
		} catch (Exception e) {
			
		}
		// Any exception, such as an unreadable EXIF block or a null bitmap reaching getWidth,
		// discards the work and returns null.
		return null;
	}
	/**
	 * Picks the largest power-of-two sample size that keeps both sides at or above the requested
	 * size, then decodes once with it.
	 */
	public static Bitmap decodeFile1(String filePath, int requiredWidth, int requiredHeight) {
	     try {
	         BitmapFactory.Options optionsForScale = new BitmapFactory.Options();
	         optionsForScale.inJustDecodeBounds = true;
	         // Bounds come from their own stream because decodeStream consumes it, so a second
	         // stream is opened for the pixel decode.
	         FileInputStream inputForScale = new FileInputStream(filePath);
	         try {
	             BitmapFactory.decodeStream(inputForScale, null, optionsForScale);
	         } finally {
	             closeQuietly(inputForScale);
	         }
	         int scale = 1;
	         // Doubles while the next halving still meets both requirements; e.g. 1000x800 with
	         // 200x200 requested tests 500x400, then 250x200, then stops at 125, giving scale 4.
	         while  (optionsForScale.outWidth / scale / 2 >= requiredWidth && optionsForScale.outHeight / scale/ 2 >= requiredHeight) 
	           scale *= 2;
	         // A fresh Options object is used for the pixel decode, so its inJustDecodeBounds is
	         // already false by default.
	         BitmapFactory.Options optionsForDecode= new BitmapFactory.Options();
	         optionsForDecode.inSampleSize = scale;
	         optionsForScale.inJustDecodeBounds = false;
	         		 
	         FileInputStream inputForDecode = new FileInputStream(filePath);
	         try {
	             return BitmapFactory.decodeStream(inputForDecode, null, optionsForDecode);
	         } finally {
	             closeQuietly(inputForDecode);
	         }
	     } 
	     catch (FileNotFoundException e1) {}
	     // Only a missing file is caught here; an undecodable stream makes decodeStream itself
	     // return null.
	     return null;
	}	

	/**
	 * Close errors are swallowed so they cannot replace the decoded bitmap or an exception already
	 * leaving the try body.
	 */
	private static void closeQuietly(FileInputStream stream) {
		try {
			stream.close();
		} catch (IOException e) {
		}
	}

	public static Bitmap decodeFiletoBitmap(String Path) {// decodes the image, raising the sample size after each out-of-memory error
		Bitmap b = null;int size = 1;
		
		BitmapFactory.Options o = new BitmapFactory.Options();
		 // Starts at full resolution; each OutOfMemoryError raises the sample size by one, up to
		 // 32, so at most 32 attempts are made.
		 o.inSampleSize = size;
		
		/*
		 * Decode with inSampleSize
		 */
		
		while (o.inSampleSize <= 32) {
                 
                  try {
                          // A file that cannot be decoded returns null without throwing, which
                          // still breaks the loop, so b stays null in that case.
                          b = BitmapFactory.decodeFile(Path, o);
                          Log.d("MYPIC", "Decoded successfully for sampleSize " + (o.inSampleSize));
                          break;
                  } catch (OutOfMemoryError outOfMemoryError) {
                          // If an OutOfMemoryError occurred, we continue with while loop and next inSampleSize value
                          Log.e("MYPIC", "outOfMemoryError while reading file for sampleSize " + o.inSampleSize + " retrying with higher value");
                          o.inSampleSize++;
                  }   
          }
		// Null when every attempt through sample size 32 ran out of memory or the file could not
		// be decoded.
		return b;
		
	}
	/**
	 * Two passes on one Options object: the bounds read fills outWidth and outHeight,
	 * calculateInSampleSize picks the factor, then the pixel decode runs with inJustDecodeBounds
	 * cleared.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String Path,int reqWidth, int reqHeight) {
		 	// First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(Path, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(Path, options);
    
		}
	
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // The result is never below 4, even for an image already smaller than requested, and stays
        // a power of two because it only doubles.
        int inSampleSize = 4;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (((halfHeight / inSampleSize) > reqHeight)
                    && ((halfWidth / inSampleSize) > reqWidth)) {
                // E.g. 8000x6000 with 300x300 requested halves to 4000x3000; divided by 4 gives
                // 1000x750, by 8 gives 500x375, by 16 gives 250x187, which fails, so 16 is
                // returned.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
	public static Bitmap handleBitmapRotation(String picturePath, Bitmap reedImage) {

		Bitmap cimageScale=null;
		 int rotation=0;
		  // If the file cannot be read, rotation stays 0, which matches no case, so the input
		  // bitmap comes back unchanged.
		  try {
			  ExifInterface exif = new ExifInterface(picturePath);
			  rotation =exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
			} catch (Exception e) { }
		  switch (rotation) {
		case ExifInterface.ORIENTATION_NORMAL:
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			cimageScale= rotateImage(reedImage, 90);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			cimageScale=rotateImage(reedImage, 180);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			cimageScale=rotateImage(reedImage, 270);
			break;
		default:
			break;
		}
		 // Returns the rotated copy when one was made, otherwise the original; unlike decodeFile,
		 // mirrored or unknown orientations and EXIF errors never yield null.
		 return cimageScale != null ? cimageScale : reedImage;
	}
	
	public static Bitmap rotateImage(Bitmap src, float degree) {
	  Matrix matrix = new Matrix();
	  // For 90 or 270 degrees createBitmap sizes the output to the rotated bounds, so width and
	  // height swap; filter true smooths the resampled pixels.
	  matrix.postRotate(degree);
	  return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix,true);
	}
	/**
	 * Parses and re-formats with the same pattern, so the output keeps the preferred order; the
	 * round trip pads single digits and, through lenient parsing, rolls out-of-range fields over.
	 */
	@SuppressWarnings("finally")
	public static String getDateForServer(Context context,String string) {
		String MonthFormatpreference="MM/dd/yyyy";
		SharedPreferences preference = context.getSharedPreferences("dateFormat", Context.MODE_PRIVATE);
		MonthFormatpreference=preference.getString("dateformat", "MM/dd/yyyy");// getting String
		String dateInString = string;
		Date date=null;
		try {
			if(MonthFormatpreference.equalsIgnoreCase("dd/MM/yyyy")){ 
				SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
				date = formatter.parse(dateInString);
				SimpleDateFormat formatter2= new SimpleDateFormat("dd/MM/yyyy");
				dateInString = formatter2.format(date); 
				return dateInString;
			}	else{
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
				date = formatter.parse(dateInString);
				SimpleDateFormat formatter2= new SimpleDateFormat("MM/dd/yyyy");
				dateInString = formatter2.format(date); 
				return dateInString;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Turns a numeric date into display text with a full month name: day-first preference gives
	 * day, month name, year; otherwise month name, day, year, with names from the default locale.
	 */
	@SuppressWarnings("finally")
	public static String getDateForView(Context context,String string) {
		String MonthFormatpreference="MM/dd/yyyy";
		SharedPreferences preference = context.getSharedPreferences("dateFormat", Context.MODE_PRIVATE);
		MonthFormatpreference=preference.getString("dateformat", "MM/dd/yyyy");// getting String
		String dateInString = string;
		Date date=null;
		try {
			if(MonthFormatpreference.equalsIgnoreCase("dd/MM/yyyy")){ 
				SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
				date = formatter.parse(dateInString);
				SimpleDateFormat formatter2= new SimpleDateFormat("dd MMMM yyyy");
				dateInString = formatter2.format(date); 
				return dateInString;
			}	else{
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
				date = formatter.parse(dateInString);
				SimpleDateFormat formatter2= new SimpleDateFormat("MMMM dd yyyy");
				dateInString = formatter2.format(date); 
				return dateInString;
			}			
		} catch (Exception e) {
	
			e.printStackTrace();
		}
		return null;
	}
	/*
	*showed in settings as synch date as format  selected by user
	 */
	@SuppressWarnings("finally")
	public static String settingsyncdate(Context context,String string) {
		// The input is always parsed month-first whichever preference is stored; only the output
		// order follows the preference.
		String MonthFormatpreference="MM/dd/yyyy";
		SharedPreferences preference = context.getSharedPreferences("dateFormat", Context.MODE_PRIVATE);
		MonthFormatpreference=preference.getString("dateformat", "MM/dd/yyyy");// getting String
		String dateInString = string;
		Date date=null;

		try {
			if(MonthFormatpreference.equalsIgnoreCase("dd/MM/yyyy")){ 
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
				date = formatter.parse(dateInString);
				SimpleDateFormat formatter2= new SimpleDateFormat("dd/MM/yyyy");
				dateInString = formatter2.format(date); 
				return dateInString;
			}	else{
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
				date = formatter.parse(dateInString);
				SimpleDateFormat formatter2= new SimpleDateFormat("MM/dd/yyyy");
				dateInString = formatter2.format(date); 
				return dateInString;
			}			
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Inverse of getDateForView: parses the spelled-out month text in the order matching the
	 * preference, and both branches return day-first numeric text.
	 */
	@SuppressWarnings("finally")
	public static String getDateForCalendorControl(Context context,String string) {
		String MonthFormatpreference="MM/dd/yyyy";
		SharedPreferences preference = context.getSharedPreferences("dateFormat", Context.MODE_PRIVATE);
		MonthFormatpreference=preference.getString("dateformat", "MM/dd/yyyy");// getting String
		String dateInString = string;
		Date date=null;
		try {
			if(MonthFormatpreference.equalsIgnoreCase("dd/MM/yyyy")){ 
				SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
				date = formatter.parse(dateInString);
				SimpleDateFormat formatter2= new SimpleDateFormat("dd/MM/yyyy");
				dateInString = formatter2.format(date); 
				return dateInString;
			}	else{
				SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd yyyy");
				date = formatter.parse(dateInString);
				SimpleDateFormat formatter2= new SimpleDateFormat("dd/MM/yyyy");
				dateInString = formatter2.format(date); 
				return dateInString;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}
	/**
	 * Same conversion as monthformatsqliteinsertion1 except that an unset preference falls back to
	 * month-first, so without a stored preference the input is expected month-first.
	 */
	@SuppressWarnings("finally")
	public static String monthformatsqliteinsertion2(Context context,String string) {
		String MonthFormatpreference="MM/dd/yyyy";
		SharedPreferences preference = context.getSharedPreferences("dateFormat", Context.MODE_PRIVATE);
		MonthFormatpreference=preference.getString("dateformat", "MM/dd/yyyy");// getting String
		String dateInString = string;
		Date date=null;
		try {
			if(MonthFormatpreference.equalsIgnoreCase("dd/MM/yyyy")){ 
				SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
				date = formatter.parse(dateInString);
				SimpleDateFormat formatter2= new SimpleDateFormat("MM/dd/yyyy");
				dateInString = formatter2.format(date); 
				return dateInString;
			}	else{
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
				date = formatter.parse(dateInString);
				SimpleDateFormat formatter2= new SimpleDateFormat("MM/dd/yyyy");
				dateInString = formatter2.format(date); 
				return dateInString;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * LinkedHashMap keeps keys in insertion order; being public statics, both maps are shared by
	 * every caller in the process and nothing in this class clears them.
	 */
	public static LinkedHashMap<String,HashMap<String,String>> searchImageInfo=new LinkedHashMap<String,HashMap<String,String>>();
	public static LinkedHashMap<String,HashMap<String,String>> searchVideoInfo=new LinkedHashMap<String,HashMap<String,String>>();
}
