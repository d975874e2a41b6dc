/*
 * Shows the user's saved cards in a RecyclerView, each row with a radio button labelled with the
 * card brand, the masked last four digits and a CVV area visible only for the chosen row.
 * Selection lives in selectedPosition, previosPos and isSelected; a tap on a row or its radio
 * button updates them, reports the position to the hosting BuyPointsPayment activity and calls
 * notifyDataSetChanged so every row rebinds. Until the first tap, a card flagged as default is
 * shown chosen and handed to that activity. The context passed in must be a BuyPointsPayment,
 * since the row code casts it.
 */
package com.selvitix.ltw.learnteachworld.payments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.ltw.R;

import java.util.ArrayList;

public class SaveCardsAdapter  extends RecyclerView.Adapter<SaveCardsAdapter.SaveCardViewHolder>{

    Context context;
    private ArrayList<SavedCardsDetails.UserCards> savedCardsDetails ;
    /**
     * -1 means no row has been tapped, so no row passes the first check in onBindViewHolder.
     */
    private int selectedPosition = -1,pos;
    /**
     * Stays false until the first tap; while false, the default card is shown checked on every
     * bind.
     */
    private boolean isSelected = false;
    /**
     * Starts at 0, so before any tap every row other than position 0 is unchecked by the second
     * check.
     */
    int previosPos = 0;


    public SaveCardsAdapter(Context con, ArrayList<SavedCardsDetails.UserCards> savedCardsList){
        context = con;
        this.savedCardsDetails = savedCardsList;
    }
    @NonNull
    @Override
    public SaveCardsAdapter.SaveCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adpatersavedcardslayout, parent, false);
        return new SaveCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SaveCardsAdapter.SaveCardViewHolder holder, int position) {

        SavedCardsDetails.UserCards cardDetials = savedCardsDetails.get(position);
        holder.bankNameTxv.setText(cardDetials.getBrand());
        // Shows the card as "****" followed by its last four digits, e.g. "****4242".
        holder.cardNumberTxv.setText("****"+cardDetials.getLast4());

        boolean defaultCardValue = cardDetials.isDefaultCard();

        // The three checks run in order and later ones win. Example: after a tap on row 2,
        // selectedPosition and previosPos are both 2, so only row 2 is checked with its CVV area
        // visible; before any tap only a default card is checked.
        if(selectedPosition == position){
            holder.bankNameTxv.setChecked(true);
            holder.rlayoutcvv.setVisibility(View.VISIBLE);
        }else{
            holder.bankNameTxv.setChecked(false);
            holder.rlayoutcvv.setVisibility(View.GONE);
        }
        if(previosPos != position){
            holder.bankNameTxv.setChecked(false);
            holder.rlayoutcvv.setVisibility(View.GONE);
        }
        // Besides checking the row, this branch hands its position and holder to the activity and
        // sets the activity's defaultValue to true.
        if(defaultCardValue && !isSelected) {
            holder.bankNameTxv.setChecked(true);
            holder.rlayoutcvv.setVisibility(View.VISIBLE);
            ((BuyPointsPayment) context).defaultPos = position;
            ((BuyPointsPayment) context).defaultHolder = holder;
            ((BuyPointsPayment) context).defaultValue = true;
        }

        // Tapping the card selects it: its adapter position becomes selectedPosition and goes to
        // the activity, which also gets defaultValue cleared and unCheckNewCardRadioButton called,
        // and then all rows rebind.
        holder.llayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previosPos = position;
                if(previosPos != position){
                    holder.bankNameTxv.setChecked(false);
                    holder.rlayoutcvv.setVisibility(View.GONE);
                }
                selectedPosition = holder.getAdapterPosition();
                ((BuyPointsPayment) context).setPosition(selectedPosition);
                isSelected = true;
                ((BuyPointsPayment) context).defaultValue = false;
                ((BuyPointsPayment) context).unCheckNewCardRadioButton();
                notifyDataSetChanged();
            }
        });

        // Runs the same selection steps as a tap on the card, so both targets select the row.
        holder.bankNameTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previosPos = position;
                selectedPosition = holder.getAdapterPosition();
                ((BuyPointsPayment) context).setPosition(selectedPosition);
                isSelected = true;
                notifyDataSetChanged();
                ((BuyPointsPayment) context).defaultValue = false;
                ((BuyPointsPayment) context).unCheckNewCardRadioButton();
            }
        });

        // Opens a help dialog built from whatiscvvlayout, whose OK button only dismisses it.
        holder.whatIsCvvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View view1 = layoutInflater.inflate(R.layout.whatiscvvlayout, null, false);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(view1);
                TextView okButton = (TextView) view1.findViewById(R.id.okbtn);
                builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = builder.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return savedCardsDetails.size();
    }


    private void positionSet(int positionValue, SaveCardsAdapter.SaveCardViewHolder holder){


    }


    /**
     * Holds one row's views; bankNameTxv is the RadioButton that shows the brand and the checked
     * state.
     */
    public class SaveCardViewHolder extends RecyclerView.ViewHolder{

        public RadioButton bankNameTxv;
        TextView cardNumberTxv;
        EditText cvvPinEdtx;
        ImageButton whatIsCvvBtn;
        public RelativeLayout rlayoutcvv;
        public CardView llayout;//cardview


        public SaveCardViewHolder(View itemView) {
            super(itemView);

            bankNameTxv = itemView.findViewById(R.id.bankNameTxv);
            cardNumberTxv = itemView.findViewById(R.id.bankNumber_txv);
            cvvPinEdtx = itemView.findViewById(R.id.savecardcvv);
            whatIsCvvBtn = itemView.findViewById(R.id.whatiscvv);
            rlayoutcvv = itemView.findViewById(R.id.rlayoutcvv);
            llayout = itemView.findViewById(R.id.llayout);
        }
    }
}
