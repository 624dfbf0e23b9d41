/*
 * Holds one feed post's title, link and date text, and orders posts newest first. compareTo parses
 * both date strings on every comparison. A string with a dash is read as day-month-year, and
 * anything else as an English month name, day and year separated by spaces. NewsFragment's
 * Collections.sort relies on this ordering to put the latest posts at the top.
 */
package com.zallalia.agri1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PostData implements Comparable<PostData> {

    private String title;
    private String link;
    private String pubDate;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPubDate(){return pubDate;}

    public void setDate(String datestring){this.pubDate = datestring;}

    @Override
    public int compareTo(PostData o)
    {
        // If either post has no date, the two count as equal, and the stable Collections.sort
        // keeps their existing relative order.
        if (pubDate==null || o.pubDate==null ) return 0;
        else
        {
            // A date that can't be read counts as the oldest, so its post sorts last.
            Date d1 = new Date(0),d2=new Date(0) ;
            if(pubDate.contains("-")==false) {
                SimpleDateFormat format1 = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
                try {
                    d1 = format1.parse(this.pubDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            else
            {
                SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    d1 = format1.parse(this.pubDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if(o.pubDate.contains("-")==false) {
                SimpleDateFormat format1 = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
                try {
                    d2 = format1.parse(o.pubDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            else
            {
                SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    d2 = format1.parse(o.pubDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Comparing the other date with this one reverses the natural order: when this post is
            // newer, d2 is earlier, the result is negative and this post comes first.
            return d2.compareTo(d1);
        }

    }
    }
