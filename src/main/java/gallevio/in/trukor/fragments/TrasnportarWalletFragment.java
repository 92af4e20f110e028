package gallevio.in.trukor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import gallevio.in.trukor.R;
import gallevio.in.trukor.adapters.ViewPagerAdapter;

/**
 * Hosts the two wallet tabs. Index 0 is the balance and 1 is the transactions, in the order they
 * are added below.
 */
public class TrasnportarWalletFragment extends Fragment {

    private TabLayout tabLayout;
    /**
     * Static so setPage can switch tabs without an instance. It holds the pager from the most
     * recent onCreateView, until that view is destroyed.
     */
    private static ViewPager viewPager;

    private ViewPagerAdapter viewPagerAdapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.transportar_wallet_fragment,container,false);

        viewPager = view.findViewById(R.id.wallet_viewpager);
        tabLayout = view.findViewById(R.id.wallet_tabs);
        // The child fragment manager ties the tab fragments' lifecycle to this fragment.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPagerAdapter.addFragment(new TransportarWalletBalanceFragment(),"Wallet Balance");
        viewPagerAdapter.addFragment(new TranportarTransactionsFragment(),"Transactions");
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        getActivity().setTitle("Wallet");

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewPager == getView().findViewById(R.id.wallet_viewpager)) {
            viewPager = null;
        }
    }

    /**
     * i is a tab index as added in onCreateView. Call this only while the wallet is shown,
     * because viewPager is null before onCreateView and after onDestroyView.
     */
    public static void setPage(int i) {

        viewPager.setCurrentItem(i);

    }
}
