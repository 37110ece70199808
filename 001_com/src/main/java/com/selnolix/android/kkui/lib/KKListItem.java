/*
 * Builds a list row by inflating a layout into this RelativeLayout and caching its two text views
 * and two image views; public setters then fill, show and style them. Only the two-argument
 * constructor reads the listIt attributes, pushing row height, outer margins, image and text
 * spacing, text size and colour through those same setters. Rows built with the other constructors
 * keep the layout's own values. Every spacing setter replaces the child's layout params with fresh
 * wrap-content ones, so other params from the layout XML for that child are lost.
 */
package com.selnolix.android.kkui.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class KKListItem extends RelativeLayout {

	private RelativeLayout list_item;
    private TextView left_text;
    private TextView right_text;
    private ImageView left_image;
    private ImageView right_image;

    
    /**
     * Must run before any setter, since each setter dereferences the views found here; the
     * inflated content becomes a child of this view.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.list_item, this);
        
        left_text = (TextView)findViewById(R.id.left_text);
        right_text = (TextView)findViewById(R.id.right_text);
        left_image = (ImageView)findViewById(R.id.left_image);
        right_image = (ImageView)findViewById(R.id.right_image);
    }
    
    public KKListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    public KKListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
                TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.listIt);
                
                
                //获取单个layout的長度或高度
                int listh = (int) a.getDimension(R.styleable.listIt_listheight, 68);
                int listMl = (int) a.getDimension(R.styleable.listIt_listmarginleft, 160);
                int listMr = (int) a.getDimension(R.styleable.listIt_listmarginright, 160);
                setListItemMarginandHeight(listMl,listMr,listh);
                
                
                //获取文字和图片拌相距距离
                int leftpicpl = (int) a.getDimension(R.styleable.listIt_leftpicpaddingleft, 100);
                int lefttextpl = (int) a.getDimension(R.styleable.listIt_lefttextpaddingleft, 100);
                int rightpicpr = (int) a.getDimension(R.styleable.listIt_rightpicpaddingright, 100);
                int righttextpr = (int) a.getDimension(R.styleable.listIt_righttextpaddingright, 100);
                
                SetRightTextRightToRightImg(righttextpr);
                SetRightImageMarginRight(rightpicpr);
                SetLeftImageMarginLeft(leftpicpl);
                SetLeftTextLeftToLeftImg(lefttextpl);
                
                
               //获取文字大小
                int textsize = a.getInteger(R.styleable.listIt_textsize, 18);
                SetTextSize(textsize);
                
                //获取文字颜色
                int textcolor = a.getColor(R.styleable.listIt_textcolor,context.getResources().getColor(R.color.white));
                SetTextColor(textcolor);
                
                // The TypedArray goes back to the pool here, so every attribute must be read above
                // this line.
                a.recycle();
    }
    
    public KKListItem(Context context) {
        super(context);
        initView(context);
    }
    
    
    
    //设置左侧图标
    public void SetLeftImage(int lresid){    	
    	      // Giving content also makes the view visible, so an image hidden in the layout
    	      // appears once it has a resource; the other three content setters work the same way.
    	      left_image.setImageResource(lresid);
    	      left_image.setVisibility(View.VISIBLE);
    	}
    
    //设置右侧图标
    public void SetRightImage(int rresid){    	
  	      right_image.setImageResource(rresid);
  	      right_image.setVisibility(View.VISIBLE);
  	}
    
    
    //设置左侧文字
    public void SetLeftText(String text){
    	left_text.setText(text);
    	left_text.setVisibility(View.VISIBLE);
    }
    
    //设置右侧文字
    public void SetRightText(String text){
    	right_text.setText(text);
    	right_text.setVisibility(View.VISIBLE);
    }
    
    
    
    //设置字体大小
    public void SetTextSize(float size){
    	// One size, in sp, is applied to both texts.
    	right_text.setTextSize(size);
    	left_text.setTextSize(size);
    }
    
    //设置listItem背景颜色  #FF0000
    public void SetListItemBackgroundColor(String color){
    	list_item = (RelativeLayout) findViewById(R.id.list_layout);
    	// Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
    	// IllegalArgumentException for text it cannot parse.
    	list_item.setBackgroundColor(Color.parseColor(color));
    }
    
    public void SetTextColor(int color){
     	left_text.setTextColor(color);
     	right_text.setTextColor(color);

    }
    
    public void setListItemMarginandHeight(int left,int right,int height){
    	//width=MATCH_PARENT height=WRAP_CONTENT
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = left;
		params.rightMargin = right;
		params.height = height;
		
		list_item = (RelativeLayout) findViewById(R.id.list_layout);
		list_item.setLayoutParams(params);
		// Centres the container's children vertically within the fixed height.
		list_item.setGravity(Gravity.CENTER_VERTICAL);
    }
    
    //设置左侧图片到最左侧的距离
    public void SetLeftImageMarginLeft(int left){
    	// The image's parent is treated as a LinearLayout, so these must be LinearLayout params;
    	// the new object also drops any weight or gravity set in XML.
    	LinearLayout.LayoutParams lm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
      	lm.leftMargin = left;
      	left_image.setLayoutParams(lm);
      	LinearLayout l1 = (LinearLayout) findViewById(R.id.l1);
      	// Only l1's vertical gravity changes here; its horizontal gravity is kept.
      	l1.setVerticalGravity(Gravity.CENTER_VERTICAL);
      
    }  
    
    //设置左侧文字到左侧图片的距离
    public void SetLeftTextLeftToLeftImg(int left){
    	LinearLayout.LayoutParams lm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
      	lm.leftMargin = left;
      	left_text.setLayoutParams(lm);
      	LinearLayout l1 = (LinearLayout) findViewById(R.id.l1);
      	// Unlike setVerticalGravity above, setGravity replaces l1's whole gravity, so its
      	// horizontal part falls back to start.
      	l1.setGravity(Gravity.CENTER_VERTICAL);
    }
    
    //设置右侧图片到最右侧的距离
    public void SetRightImageMarginRight(int right){
    	LinearLayout.LayoutParams lm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
      	lm.rightMargin = right;
      	// Gravity is set on the child itself here, rather than on its parent as on the left side.
      	lm.gravity = Gravity.CENTER_VERTICAL;
      	right_image.setLayoutParams(lm);
    }
    
  //设置右侧文字到右侧图片的距离
    public void SetRightTextRightToRightImg(int right){
    	LinearLayout.LayoutParams lm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
      	lm.rightMargin = right;
      	lm.gravity = Gravity.CENTER_VERTICAL;
      	right_text.setLayoutParams(lm);
    }
    
}
