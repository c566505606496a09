/*
 * Hosts the home list of pay options. onViewCreated builds the RecyclerView and its adapter;
 * onActivityCreated then creates the presenter, loads the order and starts a refresh. Clicks flow
 * from the adapter through this fragment to the presenter, which fills the adapter and drives the
 * loading indicator of the host activity.
 */
package app.pay.nativemain;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilebex.paysdk.pay.model.PayNativeListData;
import com.brilebex.paysdk.pay.mvp.base.AbstractBasePayActivity;

import app.pay.sdk.base.BaseFragment;
import checkout.sdk.core.util.Tasks;
import app.pay.sdk.core.adapter.ItemAdapter;

import paysdk.main.core.R;

public  class NativeMainFragment extends BaseFragment implements ItemAdapter.AdapterListener, ViewRef{

    /**
     * Null until onViewCreated. The presenter and its callbacks read and change its items
     * directly.
     */
    public ItemAdapter adapter;
    public TextView mTvAmount;
    public NativeMainView presenter;
    /**
     * Stays null when the host is not an AbstractBasePayActivity; every use here checks for that.
     */
    public AbstractBasePayActivity activity;
    /**
     * Must be set before onActivityCreated. When it is empty, the presenter gets no order and the
     * refresh falls back to cached or bundled config.
     */
    public String mOrderId;
    public RecyclerView recyclerView;
    public Tasks.LoadingTask loadTask;


    public void showProgress() {
        if(activity != null){
            activity.showLoading();
        }
    }

    @Override
    public void onItemClick(PayNativeListData data) {
        if (presenter != null) {
            presenter.onItemClick(data);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(getActivity() instanceof  AbstractBasePayActivity){
            activity = (AbstractBasePayActivity) getActivity();
        }
        // loadOrder has to run before refresh, because refresh makes the network request only when
        // an order was found.
        NativeMainPresenter mainPresenter = new NativeMainPresenter(activity,this);
        presenter = mainPresenter;
        //检查当前数据并更新
        mainPresenter.loadOrder(mOrderId);
        //刷新数据,加载数据(网络或缓存）
        presenter.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_native_main_frm,container,false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter clears its view here, so Google Pay and history callbacks that arrive
        // later leave the list alone.
        if(presenter != null){
           presenter.onDestroy();
        }
        //退出的时候清理
        if(loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED){
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化数据
        mTvAmount = view.findViewById(R.id.pay_tv_amount);
        recyclerView = view.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(),LinearLayoutManager.VERTICAL,false);
        // Android creates the view before onActivityCreated runs, so the adapter already exists
        // when the presenter first fills it.
        adapter = new ItemAdapter(getContext());
        adapter.listener = this;

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
    }
}
